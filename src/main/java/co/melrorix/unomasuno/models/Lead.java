/*
 * Models a sales lead: contact data (name, phone, email, source), an optional vehicle, a request
 * (Requestt) with its form, and a server-side Resume summary. JSON parsing goes through
 * updateFromJSONObject, which can also refresh an existing instance. completeDataFromLead() copies
 * contact and vehicle data into the request's form where the form lacks them. Completion and
 * progress depend on the static Form.isCommerce flag: commerce leads count one module (reference),
 * others two (reference and vehicle). The request's own module counts are added for getProgress().
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Lead implements Parcelable {

    public static final Creator<Lead> CREATOR = new Creator<Lead>() {
        @Override
        public Lead createFromParcel(Parcel in) {
            return new Lead(in);
        }

        @Override
        public Lead[] newArray(int size) {
            return new Lead[size];
        }
    };
    private String id;
    private String name;
    private String phone;
    private String email;
    private Source source;
    private String createdAt;
    private String updatedAt;
    private Vehicle vehicle;
    /**
     * Starts as an empty Requestt so the status checks have an object. It is replaced only when
     * JSON carries a request object, and it may become null after reading a parcel that held none.
     */
    private Requestt requestt = new Requestt();
    private Resume resume;
    /**
     * A local selection flag: it is parcelled as a byte but never read from or written to JSON.
     */
    private boolean selected = false;

    public Lead() {
    }

    protected Lead(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        source = in.readParcelable(Source.class.getClassLoader());
        createdAt = in.readString();
        updatedAt = in.readString();
        requestt = in.readParcelable(Requestt.class.getClassLoader());
        vehicle = in.readParcelable(Vehicle.class.getClassLoader());
        resume = in.readParcelable(Resume.class.getClassLoader());
        selected = in.readByte()!=0;
    }

    public Lead(JSONObject jsonObject) {
        updateFromJSONObject(jsonObject);
    }

    /**
     * Copies only the contact fields and the same Source reference from another lead; id, vehicle,
     * request and resume stay unchanged.
     */
    public void setReference(Lead other) {
        this.setName(other.getName());
        this.setPhone(other.getPhone());
        this.setEmail(other.getEmail());
        this.setSource(other.getSource());
    }

    /**
     * String fields are reset to "" when their key is absent. Source, request, vehicle and resume
     * keep their previous values when the JSON lacks them, so refreshing an existing lead does not
     * clear them.
     */
    public void updateFromJSONObject(JSONObject json) {
        id = json.has("id") ? json.optString("id"):"";
        name = json.has("name") ? json.optString("name",""):"";
        phone = json.has("phone") ? json.optString("phone",""):"";
        email = json.has("email") ? json.optString("email",""):"";
        // A null source in JSON leaves the current source in place rather than clearing it.
        if (json.has("source") && !json.isNull("source"))
            source = new Source(json.optJSONObject("source"));
        createdAt = json.has("created_at")? json.optString("created_at"):"";
        updatedAt = json.has("updated_at")? json.optString("updated_at"):"";
        if (json.has("requestt") && json.optJSONObject("requestt") != null)
            requestt = new Requestt(json.optJSONObject("requestt"));
        if (json.has("vehicle")) {
            JSONObject json_vh = json.optJSONObject("vehicle");
            if (json_vh != null)
                vehicle = new Vehicle(json_vh);
        }
        if (json.has("resume")) {
            JSONObject json_resume = json.optJSONObject("resume");
            if (json_resume != null)
                resume = new Resume(json_resume);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public Source getSource() {
        return source;
    }

    public String getSourceId() {
        return source != null ? source.getId() : null;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean hasPhone() {
        return phone != null && !phone.trim().isEmpty();
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public boolean hasEmail() {
        return email != null && !email.trim().isEmpty();
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Requestt getRequestt() {
        return requestt;
    }

    /**
     * Fills only the form fields that are empty, and only when the lead has a non-blank value, so
     * data already on the form is never overwritten.
     */
    private void completeFillContactFromReference() {
        if (requestt == null || requestt.getForm() == null)
            return;

        if (!requestt.getForm().hasEmail() && hasEmail())
            requestt.getForm().setEmail(getEmail());

        if (!requestt.getForm().hasPhone() && hasPhone())
            requestt.getForm().setPhone(getPhone());


    }

    private void completeFillVehicleFromLead() {
        if (requestt == null || requestt.getForm() == null)
            return;

        // isVehicleComplete() implies vehicle is non-null, so the clone call cannot fail here. The
        // form receives vehicle.clone() instead of the lead's own reference.
        if (!requestt.getForm().isVehicleComplete() && isVehicleComplete())
            requestt.getForm().setVehicle(vehicle.clone());
    }

    /**
     * Contact fields are filled before the vehicle; the two steps are independent and each one
     * returns early when there is no request form.
     */
    public void completeDataFromLead() {
        completeFillContactFromReference();
        completeFillVehicleFromLead();
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public Resume getResume() {
        return resume;
    }

    public boolean isSent() {
        return requestt != null && requestt.isSent();
    }

    public boolean isSentErrors() {
        return requestt != null && requestt.isSentErrors();
    }

    public boolean isDataRequiredData() {
        return requestt != null && requestt.isDataRequiredData();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean hasBankStatus() {
        return requestt != null && requestt.hasBankStatus();
    }

    public boolean wasCreatedInServer() {
        return id != null && !id.isEmpty();
    }

    public boolean isReferenceComplete() {
        // Checks for non-empty strings without trimming, unlike hasPhone and hasEmail, so a phone
        // made only of spaces counts here.
        return name!=null && !name.isEmpty() && phone!=null && !phone.isEmpty() && email!=null && !email.isEmpty() && source!=null;
    }

    public boolean isVehicleComplete() {
        return vehicle != null && vehicle.isComplete();
    }

    /**
     * For commerce leads the vehicle is ignored, which matches getNumberModules() counting one
     * module instead of two.
     */
    public boolean isLeadComplete() {
        if(Form.isCommerce)
            return isReferenceComplete();
        return isReferenceComplete() && isVehicleComplete();
    }

    /**
     * Integer percentage truncated toward zero. Example: request 3 of 8 modules filled plus both
     * lead modules gives 100*5/10 = 50; with 11 modules in total it gives 500/11 = 45.
     */
    public int getProgress() {
        return 100 * getNumberModulesFillTotal() / getNumberModulesTotal();
    }

    public int getNumberModulesFillTotal() {
        return (requestt != null ? requestt.getNumberModulesFillTotal() : 0) + getNumberModulesFill();
    }

    public int getNumberModulesTotal() {
        // The request's modules are counted only when the request has a form. getNumberModules()
        // always adds at least 1, which keeps the progress division from being by zero unless the
        // request reports a negative total.
        return (requestt != null && requestt.getForm() != null ? requestt.getNumberModulesTotal() : 0) + getNumberModules();
    }

    public int getNumberModules() {
        return Form.isCommerce?1:2;
    }

    /**
     * Counts at most getNumberModules(): the vehicle can only add a point outside commerce mode.
     */
    public int getNumberModulesFill() {
        int totalFill = 0;
        if (isReferenceComplete())
            totalFill++;
        if (!Form.isCommerce && isVehicleComplete())
            totalFill++;
        return totalFill;
    }

    /**
     * jsonArray must be non-null. Each element goes through the JSON constructor, so elements are
     * expected to be objects.
     */
    public static List<Lead> getListFromJSONArray(JSONArray jsonArray) {
        List<Lead> items = new ArrayList<>();
        for (int i = 0, count = jsonArray.length(); i < count; i++)
            items.add(new Lead(jsonArray.optJSONObject(i)));
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field by field; note that requestt is written
        // before vehicle on both sides.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeParcelable(source, flags);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeParcelable(requestt, flags);
        dest.writeParcelable(vehicle, flags);
        dest.writeParcelable(resume, flags);
        dest.writeByte((byte) (selected?1:0));
    }

    /**
     * Read-only summary from the server. Every string defaults to "" for a missing or null key, so
     * the getters never return null after JSON parsing.
     */
    public static class Resume implements Parcelable {
        public static final Creator<Resume> CREATOR = new Creator<Resume>() {
            @Override
            public Resume createFromParcel(Parcel in) {
                return new Resume(in);
            }

            @Override
            public Resume[] newArray(int size) {
                return new Resume[size];
            }
        };
        private String name;
        private String documentId;
        private String remissionStatus;
        private String requesttId;
        private String portalRadNumber;
        private int countAdditionalApplications;
        private String labelVehicle;

        public Resume(JSONObject json) {
            name = json.has("name") && !json.isNull("name") ? json.optString("name", "") : "";
            documentId = json.has("document_id") && !json.isNull("document_id") ? json.optString("document_id", "") : "";
            remissionStatus = json.has("remission_status") && !json.isNull("remission_status") ? json.optString("remission_status", "") : "";
            requesttId = json.has("requestt_id") && !json.isNull("requestt_id") ? json.optString("requestt_id", "") : "";
            portalRadNumber = json.has("portal_process_rad_number") && !json.isNull("portal_process_rad_number") ? json.optString("portal_process_rad_number", "") : "";
            // The JSON key is count_additional_applicants; a missing value becomes 0.
            countAdditionalApplications = json.optInt("count_additional_applicants", 0);
            labelVehicle = json.has("label_vehicle") && !json.isNull("label_vehicle") ? json.optString("label_vehicle", "") : "";
        }

        public String getName() {
            return name;
        }

        public String getDocumentId() {
            return documentId;
        }

        public String getRemissionStatus() {
            return remissionStatus;
        }

        public String getRequesttId() {
            return requesttId;
        }

        public String getPortalRadNumber() {
            return portalRadNumber;
        }

        public int getCountAdditionalApplications() {
            return countAdditionalApplications;
        }

        public String getLabelVehicle() {
            return labelVehicle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Resume Parcel constructor; both must change together.
            dest.writeString(name);
            dest.writeString(documentId);
            dest.writeString(remissionStatus);
            dest.writeString(requesttId);
            dest.writeString(portalRadNumber);
            dest.writeInt(countAdditionalApplications);
            dest.writeString(labelVehicle);
        }

        protected Resume(Parcel in) {
            name = in.readString();
            documentId = in.readString();
            remissionStatus = in.readString();
            requesttId = in.readString();
            portalRadNumber = in.readString();
            countAdditionalApplications = in.readInt();
            labelVehicle = in.readString();
        }
    }
}
