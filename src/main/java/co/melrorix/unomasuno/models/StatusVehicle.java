/*
 * Carries a vehicle status id and its label, parsed from JSON, copied with clone or passed through
 * a Parcel. toString gives the label.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusVehicle implements Parcelable {

    private String id;
    private String status;

    /**
     * Missing keys become empty strings through optString.
     */
    public StatusVehicle(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        status = jsonObj.optString("status");
    }

    /**
     * Leaves both fields null; clone uses it and then fills them.
     */
    public StatusVehicle() {
    }

    /**
     * Copies both string references into a new instance without going through Object.clone, so it
     * declares no exception and returns the concrete type.
     */
    public StatusVehicle clone() {
        StatusVehicle statusVehicle = new StatusVehicle();
        statusVehicle.id = id;
        statusVehicle.status = status;
        return statusVehicle;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * One entry per array slot, kept in array order.
     */
    public static List<StatusVehicle> getListFromJSONArray(JSONArray jsonArray) {
        List<StatusVehicle> list = new ArrayList<StatusVehicle>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            StatusVehicle status = new StatusVehicle(jsonArray.optJSONObject(i));
            list.add(status);
        }
        return list;
    }

    @Override
    public String toString() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id then status, and the Parcel constructor reads them in that same order.
        dest.writeString(this.id);
        dest.writeString(this.status);
    }

    protected StatusVehicle(Parcel in) {
        this.id = in.readString();
        this.status = in.readString();
    }

    public static final Parcelable.Creator<StatusVehicle> CREATOR = new Parcelable.Creator<StatusVehicle>() {
        @Override
        public StatusVehicle createFromParcel(Parcel source) {
            return new StatusVehicle(source);
        }

        @Override
        public StatusVehicle[] newArray(int size) {
            return new StatusVehicle[size];
        }
    };
}
