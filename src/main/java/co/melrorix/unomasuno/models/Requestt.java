/*
 * Represents a credit request that extends Applicant with server identifiers, dates, portal
 * radication data, a remission status, bank statuses and additional applicants. It is filled from
 * a server JSON object, or partly refreshed by updateFromJSONObject, and carried between screens
 * as a Parcelable that writes the Applicant part first. Status checks read the remission status
 * and the bank status list. Progress sums filled and total modules over the main applicant and
 * every additional one. The nested Errors class turns a server error object into user-facing
 * messages kept in one static list.
 */
package co.melrorix.unomasuno.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import co.melrorix.unomasuno.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Requestt extends Applicant {

    /**
     * An empty or null id means the request has not been stored on the server yet; see
     * wasCreatedInServer.
     */
    private String id;

    private String date;
    private String createdAt;
    private String updatedAt;

    private String portalProcessId;
    private String portalProcessRadNumber;

    private String remissionStatus;

    /**
     * Selection state only; it is not read from JSON, but it is written to parcels.
     */
    private boolean selected = false;

    private List<BankStatus> statuses = new ArrayList<>();
    private List<AdditionalApplicant> additionalApplicants = new ArrayList<>();

    /**
     * Taken from additional_applicants_count, so it can differ from the size of
     * additionalApplicants.
     */
    private int countAdditionalApplicants = 0;

    public Requestt() {
    }



    public Requestt(JSONObject jsonObject) {
        // The Applicant part is parsed first from the same object.
        super(jsonObject);

        this.id = jsonObject.optString("id");

        // isNull is true for both a missing key and a JSON null, and both cases store an empty
        // string, so these six fields are never null after this constructor.
        this.date = jsonObject.isNull("date")? "": jsonObject.optString("date");
        this.createdAt = jsonObject.isNull("created_at")? "": jsonObject.optString("created_at");
        this.updatedAt = jsonObject.isNull("updated_at")? "": jsonObject.optString("updated_at");

        this.portalProcessId = jsonObject.isNull("portal_process_id")? "": jsonObject.optString("portal_process_id");
        this.portalProcessRadNumber = jsonObject.isNull("portal_process_rad_number")? "": jsonObject.optString("portal_process_rad_number");

        this.remissionStatus = jsonObject.isNull("remission_status")? "": jsonObject.optString("remission_status");

        // When bank_statuses or additional_applicants is missing, the empty lists set at
        // declaration stay in place.
        JSONArray jsonArrayStatuses = jsonObject.optJSONArray("bank_statuses");
        if(jsonArrayStatuses != null){
            this.statuses = BankStatus.getListFromJSONArray(jsonArrayStatuses);
        }

        JSONArray jsonArrayAdditionalApplicants = jsonObject.optJSONArray("additional_applicants");
        if(jsonArrayAdditionalApplicants != null){
            this.additionalApplicants = AdditionalApplicant.getListFromJSONArray(jsonArrayAdditionalApplicants);
        }

        if(jsonObject.has("additional_applicants_count")){
            this.countAdditionalApplicants = jsonObject.optInt("additional_applicants_count");
        }

    }

    /**
     * Only the id and the three dates are refreshed; Applicant data, statuses, portal fields and
     * additional applicants keep their current values.
     */
    public void updateFromJSONObject(JSONObject json){
        this.id = json.optString("id");

        this.date = json.isNull("date")? "": json.optString("date");
        this.createdAt = json.isNull("created_at")? "": json.optString("created_at");
        this.updatedAt = json.isNull("updated_at")? "": json.optString("updated_at");
    }

    public static List<Requestt> getListFromJSONArray(JSONArray jsonArray){
        List<Requestt> list =new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            list.add(new Requestt(jsonArray.optJSONObject(i)));
        }

        return list;
    }

    public String getId() {
        return id;
    }

    public boolean wasCreatedInServer() {
        // The JSON constructor reads a missing id as an empty string and the empty constructor
        // leaves it null, so both cases report false.
        return this.id != null && !this.id.isEmpty();
    }

    public String getDate() {
        return date;
    }

    public int getCountAdditionalApplicants() {
        return countAdditionalApplicants;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getPortalProcessId() {
        return portalProcessId;
    }

    public String getPortalProcessRadNumber() {
        return portalProcessRadNumber;
    }

    public String getRemissionStatus() {
        return remissionStatus;
    }

    /**
     * Status values not listed here, and a null status, fall back to the saved label.
     */
    public String getRemissionStatusString(Context context){
        String status = context.getString(R.string.saved);

        // Comparisons ignore case, so "sent" and "SENT" both give the sent label.
        if(remissionStatus == null || remissionStatus.equalsIgnoreCase("SAVED")){
            status = context.getString(R.string.saved);
        }else if(remissionStatus.equalsIgnoreCase("SENT")){
            status = context.getString(R.string.sent);
        }else if(remissionStatus.equalsIgnoreCase("SENT_ERRORS")){
            status = context.getString(R.string.sent_errors);
        }
        return status;
    }

    public boolean isSent(){
        // A SENT status alone is not enough; a non-empty portal rad number is also required.
        return this.remissionStatus != null && this.remissionStatus.equalsIgnoreCase("SENT") && this.portalProcessRadNumber != null && !this.portalProcessRadNumber.isEmpty();
    }

    public boolean isSentErrors(){
        return this.remissionStatus != null && this.remissionStatus.equalsIgnoreCase("SENT_ERRORS") ;
    }

    /**
     * True when at least one bank status reports data required; the loop checks every status
     * without stopping early.
     */
    public boolean isDataRequiredData() {
        boolean dataRequired = false;

        for (BankStatus status : this.statuses){
            if(status.isDataRequiredStatus()){
                dataRequired = true;
            }
        }

        return dataRequired;
    }

    public List<AdditionalApplicant> getAdditionalApplicants() {
        return additionalApplicants;
    }

    public List<BankStatus> getStatuses() {
        return statuses;
    }

    /**
     * Returns at the first status that is an approval selection; a null list counts as having
     * none.
     */
    public boolean hasAprovalBankStatus(){
        if(this.statuses != null){
            for (BankStatus status : this.statuses){
                if(status.isApprovalSelection()){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasDisbursedBankStatus(){
        if(this.statuses != null){
            for (BankStatus status : this.statuses){
                if(status.isDisbursedStatus()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins the statuses with newlines and no trailing separator, so two statuses give "A\nB" and
     * an empty list gives an empty string.
     */
    public String getStatusesString(){
        String texto = "";
        for (BankStatus status : this.statuses){
            if(texto.isEmpty()){
                texto = status.toString();
            }else{
                texto += "\n"+status.toString();
            }
        }
        return texto;
    }

    @Override
    public int getNumberModules() {
        // The condition is true whenever Form.isCommerce is, so commerce requests count 7 modules
        // and all others count 9; isDataRequiredData does not change the result.
        if( (Form.isCommerce && isDataRequiredData())|| Form.isCommerce)
            return 7;
        else
            return 9;
    }

    @Override
    public boolean isComplete() {

        // Commerce requests that need extra data are complete only with the document, the
        // authorization and the commerce radication form; every other request uses the Applicant
        // rule.
        if(Form.isCommerce && isDataRequiredData()){
            boolean commerceFormComplete = getForm().isFormCompleteForRadicateCommerce();
            return isDocumentComplete() && isAuthorizationComplete() && commerceFormComplete;
        }else{
            return super.isComplete();
        }
    }

    /**
     * Adds the modules of each additional applicant to this request's own count.
     */
    public int getNumberModulesTotal(){
        int count =  getNumberModules();
        for (AdditionalApplicant applicant : this.additionalApplicants){
            count += applicant.getNumberModules();
        }
        return count;
    }

    public int getNumberModulesFillTotal(){
        int count =  getNumberModulesFill();
        for (AdditionalApplicant applicant : this.additionalApplicants){
            count += applicant.getNumberModulesFill();
        }
        return count;
    }

    /**
     * Integer division truncates, so 6 filled of 9 gives 600 / 9 = 66. The request's own count is
     * 7 or 9, so the divisor starts above zero.
     */
    public int getProgress(){
        int modules_filled = getNumberModulesFillTotal();
        int modules_max = getNumberModulesTotal();

        return (modules_filled * 100) / modules_max;
    }

    /**
     * Reaches 100 only when the filled total is at least the module total.
     */
    public boolean progressComplete(){
        return getProgress() >= 100;
    }

    public boolean hasBankStatus() {
        return this.statuses != null && this.statuses.size() > 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Contenedor de los errores de una Solcitud de
     * credito
     */
    public static class Errors{
        /**
         * Shared by every Errors instance: each construction clears it and refills it, so it holds
         * only the messages of the most recently parsed error object.
         */
        public static List<String> messages = new ArrayList<>();

        /**
         * Keys are checked in a fixed order and only the first one present is used; a null object
         * leaves the list empty.
         */
        public Errors(JSONObject jsonObjectErrors) {
            messages.clear();
            if(jsonObjectErrors != null){
                if(jsonObjectErrors.has("missing")){
                    JSONArray jsonArrayMissing = jsonObjectErrors.optJSONArray("missing");

                    // The missing value must be a JSON array. Each code in it is mapped to a
                    // message, and unknown codes, which map to null, are skipped.
                    int size = jsonArrayMissing.length();

                    for (int i = 0; i < size; i++) {
                        String message = getMessageFromMissing(jsonArrayMissing.optString(i));

                        if(message != null){
                            messages.add(message);
                        }
                    }

                }else if(jsonObjectErrors.has("radicated")){
                    String message = jsonObjectErrors.optString("radicated");
                    messages.add(message);

                }else if(jsonObjectErrors.has("create_case")){
                    String message = jsonObjectErrors.optString("create_case");
                    messages.add(message);

                }else if(jsonObjectErrors.has("radicate_case")){
                    String message = jsonObjectErrors.optString("radicate_case");
                    messages.add(message);

                }else if(jsonObjectErrors.has("commerce_additional_data")){
                    // Each "- " separator becomes a line break, so "- a- b" turns into "\na\nb".
                    String message = jsonObjectErrors.optString("commerce_additional_data").replace("- ", "\n");
                    messages.add(message);

                }else if(jsonObjectErrors.has("error_radicate_case")){
                    // Only this case adds a prefix before the server text.
                    String message = "Radicación: "+jsonObjectErrors.optString("error_radicate_case");

                    messages.add(message);
                }
            }
        }

        /**
         * Returns null for any code not listed, which the constructor treats as nothing to show.
         */
        public static String getMessageFromMissing(String missing){
            String message = null;

            switch (missing){
                case "showcase_id":
                    message = "Falta asignar una vitrina";
                    break;
                case "adviser_id":
                    message = "No hay adviser id asignado";
                    break;
                case "document_id":
                    message = "Falta la información del Documento";
                    break;
                case "authorization":
                    message = "Falta la captura de la Autorización";
                    break;
                //contacto
                case "phone":
                    message = "Falta el teléfono de contacto";
                    break;
                case "email":
                    message = "Falta el email de contacto";
                    break;
                case "town_id":
                    message = "Falta la ciudad en contacto";
                    break;
                //Informacion Basica
                case "studie_id":
                    message = "Falta información de estudios";
                    break;
                case "dependents_id":
                    message = "Falta información de dependientes";
                    break;
                case "economic_activities":
                    message = "Falta la información de las Actividades Económicas";
                    break;

                case "vehicle_model_id":
                    message = "Falta el modelo del vehiculo";
                    break;
                case "vehicle_reference_id":
                    message = "Falta la referencia del vehiculo";
                    break;
                case "vehicle_destination_id":
                    message = "Falta el destino del vehiculo";
                    break;
                case "vehicle_state_id":
                    message = "Falta el estado del vehiculo";
                    break;
                case "owner_name":
                    message = "Falta el nombre del propietario";
                    break;
            }

            return message;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Applicant fields are written first, and the Parcel constructor reads them first with
        // super(in); every field after that must keep the same order on both sides.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.date);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.portalProcessId);
        dest.writeString(this.portalProcessRadNumber);
        dest.writeString(this.remissionStatus);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.statuses);
        dest.writeTypedList(this.additionalApplicants);
        dest.writeInt(this.countAdditionalApplicants);
    }

    protected Requestt(Parcel in) {
        super(in);
        this.id = in.readString();
        this.date = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.portalProcessId = in.readString();
        this.portalProcessRadNumber = in.readString();
        this.remissionStatus = in.readString();
        this.selected = in.readByte() != 0;
        // Lists are rebuilt through each element type's CREATOR, matching writeTypedList.
        this.statuses = in.createTypedArrayList(BankStatus.CREATOR);
        this.additionalApplicants = in.createTypedArrayList(AdditionalApplicant.CREATOR);
        this.countAdditionalApplicants = in.readInt();
    }

    public static final Parcelable.Creator<Requestt> CREATOR = new Parcelable.Creator<Requestt>() {
        @Override
        public Requestt createFromParcel(Parcel source) {
            return new Requestt(source);
        }

        @Override
        public Requestt[] newArray(int size) {
            return new Requestt[size];
        }
    };
}
