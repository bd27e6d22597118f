package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gyros.androutils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notification about a request, parsed from JSON. The status is optional and stays null when
 * "status" holds no object; its abbreviation is the short state shown on the row.
 */
public class Notification implements Parcelable {

    private String id;
    private String description;
    private String createdAt;
    private StatusRequestt status;

    public Notification(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        description = jsonObj.optString("description");
        createdAt = jsonObj.optString("created_at");
        JSONObject jsonObjStatus = jsonObj.optJSONObject("status");
        if (jsonObjStatus != null) {
            status = new StatusRequestt(jsonObjStatus);
        }
    }

    public String getId() {
        return id;
    }

    public String getDescriptionNotification() {
        return description;
    }

    /**
     * Converts from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy HH:mm, as Attachment does. An empty
     * timestamp stays empty.
     */
    public String getDateFormated() {
        return createdAt.isEmpty() ? "" : Util.dateFromFormatToFormat(createdAt, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm");
    }

    /**
     * The status abbreviation; empty without a status.
     */
    public String getStateNomenclature() {
        return status != null ? status.getNomenclature() : "";
    }

    /**
     * Gives an ArrayList, so the fragment can remove deleted items from it. A null array, which
     * optJSONArray gives for a missing key, returns null: the caller tests the result for null.
     */
    public static List<Notification> getListFromJSONArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<Notification> list = new ArrayList<Notification>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            list.add(new Notification(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep the order id, description, createdAt, status in step with the Parcel constructor. A
     * null status is written as a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.description);
        dest.writeString(this.createdAt);
        dest.writeParcelable(this.status, flags);
    }

    protected Notification(Parcel in) {
        this.id = in.readString();
        this.description = in.readString();
        this.createdAt = in.readString();
        this.status = in.readParcelable(StatusRequestt.class.getClassLoader());
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
