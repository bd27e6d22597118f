/*
 * Describes a request status in two forms: statuses parsed from server JSON, which carry an id,
 * name and abbreviation, and a fixed local list of remission statuses built from only a
 * nomenclature and a name. Predicates classify a status by comparing the id with fixed strings, or
 * the nomenclature with fixed codes, ignoring case.
 */
package co.melrorix.unomasuno.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusRequestt implements Parcelable {

    private String id;
    private String name;
    private String nomenclature;

    /**
     * The JSON "abbreviation" key fills nomenclature. optString gives empty strings for absent
     * keys, so id is non-null here.
     */
    public StatusRequestt(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        name = jsonObj.optString("name");
        nomenclature = jsonObj.optString("abbreviation");
    }

    /**
     * Leaves id null, which makes isStatusRemmission true and every id-based check false for these
     * statuses.
     */
    public StatusRequestt(String nomenclature, String name) {
        this.nomenclature = nomenclature;
        this.name = name;
    }

    /**
     * Each id check tests for null first, so locally built statuses answer false instead of
     * failing. For example, a status with id "7" is disbursed and matches no other id check.
     */
    public boolean isDataRequiredStatus() {
        return id != null && id.equalsIgnoreCase("10");
    }

    public boolean isAprovalCheck() {
        return id != null && id.equalsIgnoreCase("5");
    }

    public boolean isDisbursed() {
        return id != null && id.equalsIgnoreCase("7");
    }

    /**
     * Local statuses, which have no id, are remission statuses; server-built ones, which always
     * have an id, are viability statuses.
     */
    public boolean isStatusRemmission() {
        return id == null;
    }

    public boolean isStatusViability() {
        return id != null;
    }

    public boolean isAll() {
        return nomenclature != null && nomenclature.equalsIgnoreCase("ALL");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNomenclature() {
        return nomenclature;
    }

    public static List<StatusRequestt> getListFromJSONArray(JSONArray jsonArray) {
        List<StatusRequestt> statuses = new ArrayList<StatusRequestt>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            StatusRequestt statusRequestt = new StatusRequestt(jsonArray.optJSONObject(i));
            statuses.add(statusRequestt);
        }
        return statuses;
    }

    /**
     * Returns four new local statuses in a fixed order: ALL, SAVED, SENT and SENT_ERRORS, each
     * with its display name.
     */
    public static List<StatusRequestt> getStatusesRemission(Context context) {
        List<StatusRequestt> statuses = new ArrayList<StatusRequestt>();
        StatusRequestt statusRequestt = new StatusRequestt("ALL", "Todos");
        statuses.add(statusRequestt);
        statusRequestt = new StatusRequestt("SAVED", "Guardados");
        statuses.add(statusRequestt);
        statusRequestt = new StatusRequestt("SENT", "Enviados");
        statuses.add(statusRequestt);
        statusRequestt = new StatusRequestt("SENT_ERRORS", "Enviado con Errores");
        statuses.add(statusRequestt);
        return statuses;
    }

    public boolean isStatusRemission() {
        return nomenclature.equalsIgnoreCase("SAVED") || nomenclature.equalsIgnoreCase("SENT") || nomenclature.equalsIgnoreCase("SENT_ERRORS");
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, nomenclature must match the Parcel constructor. A null id survives
        // the round trip, which keeps the remission/viability split intact.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nomenclature);
    }

    protected StatusRequestt(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.nomenclature = in.readString();
    }

    public static final Parcelable.Creator<StatusRequestt> CREATOR = new Parcelable.Creator<StatusRequestt>() {
        @Override
        public StatusRequestt createFromParcel(Parcel source) {
            return new StatusRequestt(source);
        }

        @Override
        public StatusRequestt[] newArray(int size) {
            return new StatusRequestt[size];
        }
    };
}
