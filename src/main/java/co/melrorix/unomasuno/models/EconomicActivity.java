/*
 * Holds an economic activity's id and name read from JSON, builds lists of them from a JSONArray,
 * and can be sent through a Parcel. The three is... checks only compare the id string, and
 * toString returns the name.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EconomicActivity implements Parcelable {
    private String id;
    private String name;

    public EconomicActivity(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
    }

    public boolean isSalaried() {
        // Only the id "1" gives true here, "2" gives isPensioner and "3" gives isIndependent. A
        // missing id reads as "", so all three return false.
        return id != null && id.equalsIgnoreCase("1");
    }

    public boolean isPensioner() {
        return id != null && id.equalsIgnoreCase("2");
    }

    public boolean isIndependent() {
        return id != null && id.equalsIgnoreCase("3");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static List<EconomicActivity> getListFromJSONArray (JSONArray json) {
        List<EconomicActivity> list = new ArrayList<>();

        // A non-object element yields null from optJSONObject, and the constructor then throws
        // NullPointerException.
        for (int i = 0, count = json.length() ; i < count ; i++) {
            list.add(new EconomicActivity(json.optJSONObject(i)));
        }
        return list;
    }

    @Override
    public String toString() {
        // Any list that renders items through toString shows the name.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected EconomicActivity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<EconomicActivity> CREATOR = new Parcelable.Creator<EconomicActivity>() {
        @Override
        public EconomicActivity createFromParcel(Parcel source) {
            return new EconomicActivity(source);
        }

        @Override
        public EconomicActivity[] newArray(int size) {
            return new EconomicActivity[size];
        }
    };
}
