package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Civil status parsed from JSON. toString returns the name, which the wheel shows and
 * FormWheelpickerActivity.indexOf matches.
 */
public class CivilStatus implements Parcelable {

    private String id;
    private String name;

    public CivilStatus(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        name = jsonObj.optString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A null array, which optJSONArray gives for a missing key, returns null: the callers test the
     * result for null before using it.
     */
    public static List<CivilStatus> getListFromJSONArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<CivilStatus> list = new ArrayList<CivilStatus>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            list.add(new CivilStatus(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep the order id, name in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected CivilStatus(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<CivilStatus> CREATOR = new Parcelable.Creator<CivilStatus>() {
        @Override
        public CivilStatus createFromParcel(Parcel source) {
            return new CivilStatus(source);
        }

        @Override
        public CivilStatus[] newArray(int size) {
            return new CivilStatus[size];
        }
    };
}
