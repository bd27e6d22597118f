/*
 * Wraps a vehicle destination as an id and a type read from JSON, builds lists of them from a JSON
 * array, and carries them between Android components as a Parcelable through writeToParcel, the
 * Parcel constructor and CREATOR.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Vehicle destination parsed from JSON. toString returns the type, which the wheel shows and
 * FormWheelpickerActivity.indexOf matches.
 */
public class Destination implements Parcelable {

    private String id;
    private String type;

    /**
     * optString falls back to an empty string for a missing key, so both fields are non-null after
     * this constructor.
     */
    public Destination(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        type = jsonObj.optString("type");
    }

    public Destination() {
    }

    /**
     * Copies field by field through the no-argument constructor instead of Object.clone, so no
     * Cloneable is involved; the String fields are shared, which is harmless because Strings are
     * immutable.
     */
    public Destination clone() {
        Destination destination = new Destination();
        destination.id = id;
        destination.type = type;
        return destination;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * A null array, which optJSONArray gives for a missing key, returns null: the callers test the
     * result for null before using it.
     */
    public static List<Destination> getListFromJSONArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<Destination> list = new ArrayList<Destination>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            list.add(new Destination(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    @Override
    public String toString() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep the order id, type in step with the Parcel constructor; reading them in another order
     * would swap the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
    }

    protected Destination(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<Destination> CREATOR = new Parcelable.Creator<Destination>() {
        @Override
        public Destination createFromParcel(Parcel source) {
            return new Destination(source);
        }

        @Override
        public Destination[] newArray(int size) {
            return new Destination[size];
        }
    };
}
