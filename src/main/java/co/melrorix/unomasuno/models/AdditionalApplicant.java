/*
 * Builds an applicant record that adds its own id, request id and form id to the fields the
 * Applicant base reads, and tracks progress over a smaller set of modules. Both the JSON
 * constructor and the Parcel constructor call the base first. In the parcel, the base fields come
 * first and the three extra strings follow in a fixed order that writeToParcel and the Parcel
 * constructor must keep in step.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdditionalApplicant extends Applicant implements Parcelable {

    private String id;
    private String idRequest;
    private String formId;

    /**
     * optString gives an empty string when a key is missing, so these three fields are filled even
     * when the server leaves keys out.
     */
    public AdditionalApplicant(JSONObject json){
        super(json);
        this.id = json.optString("id");
        this.idRequest = json.optString("request_id");
        this.formId = json.optString("form_id");
    }

    /**
     * Every element must be a JSON object, because the result of optJSONObject is passed straight
     * to the constructor.
     */
    public static List<AdditionalApplicant> getListFromJSONArray(JSONArray jsonArray){
        List<AdditionalApplicant> additionalApplicants = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i< size; i++){
            JSONObject json = jsonArray.optJSONObject(i);
            additionalApplicants.add(new AdditionalApplicant(json));
        }
        return  additionalApplicants;
    }

    public String getId() {
        return id;
    }

    public String getIdRequest() {
        return idRequest;
    }

    public String getFormId() {
        return formId;
    }

    @Override
    public int getNumberModules() {
        return 5;
    }

    @Override
    public int getNumberModulesFill() {
        // Only document, authorization, contact, classification and economics count here; for
        // example, a complete document and contact alone give 2 of 5.
        int count=0;
        if(isDocumentComplete()) count++;
        if(isAuthorizationComplete()) count++;
        if(isContactComplete()) count++;
        if(isClassificationComplete()) count++;
        if(isEconomicsComplete()) count++;
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching the read order in the Parcel constructor.
        super.writeToParcel(dest,flags);
        dest.writeString(this.id);
        dest.writeString(this.idRequest);
        dest.writeString(this.formId);
    }

    protected AdditionalApplicant(Parcel in) {
        super(in);
        this.id = in.readString();
        this.idRequest = in.readString();
        this.formId = in.readString();
    }

    public static final Parcelable.Creator<AdditionalApplicant> CREATOR = new Parcelable.Creator<AdditionalApplicant>() {
        @Override
        public AdditionalApplicant createFromParcel(Parcel source) {
            return new AdditionalApplicant(source);
        }

        @Override
        public AdditionalApplicant[] newArray(int size) {
            return new AdditionalApplicant[size];
        }
    };
}
