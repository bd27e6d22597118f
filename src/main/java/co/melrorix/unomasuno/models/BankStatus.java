/*
 * Tracks one bank's state for a request: plain ids, a nested status and bank, a portal case id and
 * an approval timestamp. Nested objects stay null when the JSON lacks them, and the helper methods
 * check for null before using them. canAttachFiles and isApprovalSelection depend on idCasePortal
 * and approvedAt staying null unless the JSON gives real values.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankStatus implements Parcelable {

    private String id;
    private String statusId;
    private String requestId;
    private String bankId;
    private StatusRequestt status;
    /**
     * Both stay null unless the JSON holds a non-null value; see the isNull checks in the
     * constructor.
     */
    private String idCasePortal = null;
    private String approvedAt = null;
    private Bank bank;

    /**
     * The constructor leaves status null when the JSON has no "status" object; these two methods
     * then give false.
     */
    public boolean isDataRequiredStatus(){ return status != null && status.isDataRequiredStatus(); }

    public boolean isDisbursedStatus(){ return status != null && status.isDisbursed(); }

    public BankStatus(JSONObject json) {

        this.id = json.optString("id");
        this.statusId =  json.optString("status_id");
        this.requestId = json.optString("request_id");
        this.bankId = json.optString("bank_id");
        JSONObject jsonStatusRequestt = json.optJSONObject("status");
        if(jsonStatusRequestt!=null){
            this.status =  new StatusRequestt(jsonStatusRequestt);
        }
        JSONObject jsonBank = json.optJSONObject("bank");
        if(jsonBank!=null){
            this.bank =  new Bank(jsonBank);
        }
        // isNull is true for a missing key and for a JSON null, so either case leaves the field
        // null instead of turning it into text.
        if(!json.isNull("id_case_portal")){
            this.idCasePortal =  json.optString("id_case_portal");
        }
        if(!json.isNull("approved_at")){
            this.approvedAt =  json.optString("approved_at");
        }
    }

    public String getId() {
        return id;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getBankId() {
        return bankId;
    }

    public StatusRequestt getStatus() {
        return status;
    }

    public Bank getBank() {
        return bank;
    }

    public String getIdCasePortal() {
        return idCasePortal;
    }

    public String getApprovedAt() {
        return approvedAt;
    }

    /**
     * A non-null approvedAt means this bank's approval has been selected; setApprovedAt(null)
     * clears that state.
     */
    public boolean isApprovalSelection() { return approvedAt != null; }

    public void setApprovedAt(String approvedAt) { this.approvedAt = approvedAt; }

    /**
     * Files can be attached only once the bank has a portal case id.
     */
    public boolean canAttachFiles(){
        return  idCasePortal !=null;
    }

    public boolean canSelectAproval(){
        // Requires a status, and that status must allow the approval check.
        return  this.status!=null && this.status.isAprovalCheck();
    }

    public String getStateNomenclature(){
        // An empty string when there is no status.
        return (status==null) ? "" : status.getNomenclature();
    }

    public static List<BankStatus> getListFromJSONArray(JSONArray jsonArray){
        List<BankStatus> bankStatusList = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i< size; i++){
            JSONObject json = jsonArray.optJSONObject(i);
            bankStatusList.add(new BankStatus(json));
        }
        return  bankStatusList;
    }

    @Override
    public String toString() {
        // Produces "BankName: StatusName", just "BankName: " without a status, only the status
        // name without a bank, and an empty string when neither is present.
        String value = "";
        if(bank!=null){
            value += bank.getName()+": ";
        }
        if(status!=null){
            value += status.getName();
        }
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null, so an absent status or bank comes back as null; the order
        // must match the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.statusId);
        dest.writeString(this.requestId);
        dest.writeString(this.bankId);
        dest.writeParcelable(this.status, flags);
        dest.writeString(this.idCasePortal);
        dest.writeString(this.approvedAt);
        dest.writeParcelable(this.bank, flags);
    }

    protected BankStatus(Parcel in) {
        this.id = in.readString();
        this.statusId = in.readString();
        this.requestId = in.readString();
        this.bankId = in.readString();
        this.status = in.readParcelable(StatusRequestt.class.getClassLoader());
        this.idCasePortal = in.readString();
        this.approvedAt = in.readString();
        this.bank = in.readParcelable(Bank.class.getClassLoader());
    }

    public static final Parcelable.Creator<BankStatus> CREATOR = new Parcelable.Creator<BankStatus>() {
        @Override
        public BankStatus createFromParcel(Parcel source) {
            return new BankStatus(source);
        }

        @Override
        public BankStatus[] newArray(int size) {
            return new BankStatus[size];
        }
    };
}
