/*
 * Holds one applicant's data: a Form with most of the answers, an identity Document, authorization
 * entries and attached files, loaded either from a JSON object or from a Parcel. Most getters pass
 * straight through to the form. The isXComplete and hasSomethingInX methods combine null checks
 * with the form's or document's own tests to report which modules are filled. getNumberModulesFill
 * tallies those tests against the total from getNumberModules, and the setX(Form) methods copy one
 * section from another form into the held one.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Applicant  implements Parcelable {

    /**
     * Stays null after the JSON constructor when the JSON has no "form" object; the no-argument
     * constructor always creates one.
     */
    private Form form;
    private Document document;
    private List<Authorization> authorizations =new ArrayList<>();
    private List<Attachment> attachments = new ArrayList<>();

    /**
     * Starts with an empty form, document and attachment list; authorizations keeps the empty list
     * from its field initializer.
     */
    public Applicant(){
        form = new Form();
        document = new Document();
        attachments = new ArrayList<>() ;
    }


    /**
     * Each part is replaced only when its key holds the matching JSON type. A missing "form" or
     * "document" leaves that field null, while missing arrays keep the empty lists from the field
     * initializers.
     */
    public Applicant(JSONObject json){
        JSONObject jsonForm = json.optJSONObject("form");
        if(jsonForm!=null){
            form = new Form(jsonForm);
        }
        JSONObject jsonDocument = json.optJSONObject("document");
        if(jsonDocument!=null){
            document = new Document(jsonDocument);
        }
        JSONArray jsonAuthorization = json.optJSONArray("authorizations");
        if(jsonAuthorization!=null){
            authorizations = Authorization.getListFromJSONArray(jsonAuthorization);
        }
        JSONArray jsonAttachments = json.optJSONArray("attachments");
        if(jsonAttachments!=null){
            attachments = Attachment.getListFromJSONArray(jsonAttachments);
        }
    }

    public Form getForm() {
        return form;
    }

    public Document getDocument() {
        return document;
    }

    public List<Authorization> getAuthorizations() {
        return authorizations;
    }

    /**
     * Only the first entry is used as the applicant's authorization; a null or empty list gives
     * null.
     */
    public Authorization getAuthorization(){
        if(authorizations==null || authorizations.isEmpty()) return null;
        return  authorizations.get(0);
    }

    /**
     * Clears the list first, so afterwards it holds exactly the given authorization, even if that
     * is null.
     */
    public void setAuthorization(Authorization authorization){
        if(authorizations==null){
            authorizations = new ArrayList<>();
        }
        authorizations.clear();
        authorizations.add(authorization);
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * The document wins whenever it exists, even if its name is empty. The form's owner name is
     * used only when there is no document and that name is non-empty; otherwise the result is the
     * empty string.
     */
    public String getNameDocument(){
        String name = "";
        if(document!=null) {
            name = document.getFullName();
        } else if(form!=null && form.getOwnerName() !=null &&!form.getOwnerName().isEmpty()){
            name = form.getOwnerName();
        }
        return name;
    }

    /**
     * Same precedence as getNameDocument: the document id if a document exists, else a non-empty
     * owner document from the form, else the empty string.
     */
    public String getIdDocument(){
        String id = "";
        if(document!=null) {
            id = document.getId();
        }  else if(form!=null && form.getOwnerDocument() !=null&&!form.getOwnerDocument().isEmpty()){
            id = form.getOwnerDocument();
        }
        return id;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public String getVehiclePlate(){
        // Any missing link (form, vehicle or plate) gives an empty string rather than null.
        return (form!=null && form.getVehicle()!=null && form.getVehicle().getPlate()!=null) ?form.getVehicle().getPlate():"";
    }

    public String getVehicleString(){
        return (form!=null && form.getVehicle()!=null) ?form.getVehicle().getVehicleString():"";
    }

    /**
     * These id getters give null, not an empty string, when the form has no selection for that
     * field.
     */
    public String getTownId() { return form.getTown()!=null ? form.getTown().getId() : null; }

    public String getCivilStatusId() { return form.getCivilStatus()!=null ? form.getCivilStatus().getId() : null; }

    public String getDependentId() { return form.getDependent()!=null ? form.getDependent().getId() : null; }

    public String getStudyId() { return form.getStudy()!=null ? form.getStudy().getId() : null; }

    public String getTypePropertyId() { return form.getTypeProperty()!=null ? form.getTypeProperty().getId() : null; }

    public String getPlanId() { return form.getPlan()!=null ? form.getPlan().getId() : null; }

    public String getShowcaseId() { return form.getShowcase()!=null ? form.getShowcase().getId() : null; }

    public String getUserFollowingId() { return form.getFollowUser()!=null ? form.getFollowUser().getId() : null; }

    public String getTermId() { return form.getTerm()!=null ? form.getTerm().getId() : null; }

    public double getProductValue() { return form.getProductValue(); }

    public String getPhone() { return form.getPhone(); }

    public String getEmail () { return form.getEmail(); }

    public String getAddress () { return form.getAddress(); }

    public String getNeighbordhood () { return form.getNeighbordhood(); }

    public String getFixedPhone () { return form.getFixedPhone(); }

    public double getTotalPurchaseVale () { return form.getTotalPurchaseVale(); }

    public double getTotalActives () { return form.getTotalActives(); }

    public double getTotalPassive () { return form.getTotalPassive(); }

    public boolean isPayRent(){
        return form!=null && form.isPayRent();
    }

    public double getLeaseFee() { return form.getLeaseFee(); }

    public String getLeaseFeeCurrency() { return form.getLeaseFeeCurrency(); }

    public double getFamilyExpense() { return form.getFamilyExpense(); }

    public String getFamilyExpenseCurrency() { return form.getFamilyExpenseCurrency(); }

    public boolean isOwner(){
        return form!=null && form.isOwner();
    }

    public String getOwnerName() { return form.getOwnerName(); }

    public String getOwnerDocument() { return form.getOwnerDocument(); }

    public double getInitialFee() { return form.getInitialFee(); }

    public String getInitialFeeString() { return form.getInitialFeeString(); }

    public boolean isHasCreditLife() { return  form.isHasCreditLife(); }

    /**
     * Each check is false when form is null; otherwise the form's own test decides.
     */
    public boolean isContactComplete() { return form!=null && form.isContactComplete(); }

    public boolean isClassificationComplete() { return form!=null && form.isClassificationComplete(); }

    public boolean isFamiliarExpenseComplete() { return form!=null && form.isFamiliarExpenseComplete(); }

    public boolean isOwnerComplete() { return form!=null && form.isOwnerComplete(); }

    public boolean isFinancingComplete() { return form!=null && form.isFinancingComplete(); }

    public boolean isFollowingComplete() { return form!=null && form.isFollowingComplete(); }

    public boolean isEconomicsComplete() { return form!=null && form.isEconomicsComplete(); }

    public boolean isVehicleComplete() { return form!=null && form.isVehicleComplete(); }

    public boolean isFormComplete() { return form!=null && form.isFormComplete(); }

    /**
     * Any attachment at all counts as complete; the entries themselves are not inspected.
     */
    public boolean isAttachmentsComplete() { return attachments!=null && attachments.size()>0; }

    public boolean hasSomethingInForm() { return form!=null && form.hasSomething(); }

    /**
     * Uses the same document.isComplete test as isDocumentComplete, so a partly filled document
     * does not count here.
     */
    public boolean hasSomethingInDocument() { return document!=null && document.isComplete(); }

    public boolean isDocumentComplete() { return document!=null && document.isComplete(); }

    public boolean hasSomethingInAuthorization() { return authorizations!=null && authorizations.size()>0; }

    /**
     * Any entry counts as complete; as with attachments, the content is not checked.
     */
    public boolean isAuthorizationComplete() { return authorizations!=null && authorizations.size()>0; }

    public boolean hasSomethingInAttachments() { return attachments!=null && attachments.size()>0; }

    public boolean hasSomething(){
        return hasSomethingInDocument() || hasSomethingInAuthorization() || hasSomethingInForm() || hasSomethingInAttachments();
    }

    /**
     * Attachments do not enter this result; the form sections enter only through
     * form.isFormComplete.
     */
    public boolean isComplete(){
        return  isDocumentComplete()&&
                isFormComplete()&&
                isAuthorizationComplete();

    }

    /**
     * Total used alongside getNumberModulesFill; AdditionalApplicant overrides both with a smaller
     * set.
     */
    public int getNumberModules(){return 10;}

    /**
     * Each passing check adds one. Vehicle and owner count only while the static Form.isCommerce
     * flag is false, so the result depends on that shared flag as well as on this applicant. For
     * example, with document, authorization and vehicle complete, the count is 3 when the flag is
     * false and 2 when it is true.
     */
    public int getNumberModulesFill(){
        int count=0;
        if(isDocumentComplete()) count++;
        if(isAuthorizationComplete()) count++;
        if(isContactComplete()) count++;
        if(isClassificationComplete()) count++;
        if(isEconomicsComplete()) count++;
        if(isFamiliarExpenseComplete()) count++;
        if(isVehicleComplete() && !Form.isCommerce) count++;
        if(isOwnerComplete() && !Form.isCommerce) count++;
        if(isFinancingComplete()) count++;
        return count;
    }

    /**
     * Like the other section setters, this does nothing when the applicant has no form; otherwise
     * the held form copies the section from the passed one.
     */
    public void setContact(Form form){
        if(this.form!=null){
            this.form.setContact(form);
        }
    }

    public void setClassiffication(Form form){
        if(this.form!=null) {
            this.form.setClassiffication(form);
        }
    }

    /**
     * Only the economic activities are taken from the passed form, and that form must not be null.
     */
    public void setEconomics(Form form){

        if(this.form!=null) {
            this.form.setFormEconomicActivities(form.getFormEconomicActivities());
        }
    }

    public void setFamiliarExpenses(Form form){
        if(this.form!=null) {
            this.form.setFamiliarExpenses(form);
        }
    }

    public void setVehicle(Vehicle vehicle){
        if(form!=null){
            this.form.setVehicle(vehicle);
        }

    }

    public void setOwner(Form form){
        if(this.form!=null) {
            this.form.setOwner(form);
        }

    }

    public void setFinancing(Form form){
        if(this.form!=null) {
            this.form.setFinancing(form);
        }

    }

    public void setFollowing(Form form){
        if(this.form!=null) {
            this.form.setFollowing(form);
        }
    }

    /**
     * A null argument is ignored and the current list is kept; a non-null list is stored as given,
     * with no copy.
     */
    public void setAttachments(List<Attachment> attachments){
        if(attachments!=null){
            this.attachments = attachments;
        }
    }


    public boolean isRequestt(){
        // instanceof is also true for subclasses of Requestt.
        return this instanceof Requestt;
    }

    public boolean isAdditionaApplicant(){
        return this instanceof AdditionalApplicant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order form, document, authorizations, attachments must match the Parcel constructor,
        // and subclasses append their own fields after these.
        dest.writeParcelable(this.form, flags);
        dest.writeParcelable(this.document, flags);
        dest.writeTypedList(this.authorizations);
        dest.writeTypedList(this.attachments);
    }

    protected Applicant(Parcel in) {
        // Class loaders are passed so the nested parcelables can be recreated.
        this.form = in.readParcelable(Form.class.getClassLoader());
        this.document = in.readParcelable(Document.class.getClassLoader());
        this.authorizations = in.createTypedArrayList(Authorization.CREATOR);
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    public static final Parcelable.Creator<Applicant> CREATOR = new Parcelable.Creator<Applicant>() {
        @Override
        public Applicant createFromParcel(Parcel source) {
            return new Applicant(source);
        }

        @Override
        public Applicant[] newArray(int size) {
            return new Applicant[size];
        }
    };
}
