/*
 * Models a town with an id, a name and an optional department, parsed from JSON or restored from a
 * Parcel. It also builds lists from JSON arrays and searches by a normalized name. The department
 * can be replaced after construction through its setter.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gyros.androutils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Town implements Parcelable {

    private String id;
    private String name;
    private Department department;

    public Town(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        name = jsonObj.optString("name");
        // optJSONObject gives null when the key is absent or not an object, which leaves
        // department null.
        JSONObject jsonObjDepartment = jsonObj.optJSONObject("department");
        if (jsonObjDepartment != null) {
            department = new Department(jsonObjDepartment);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Department getDepartment() {
        return department;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public static List<Town> getListFromJSONArray(JSONArray jsonArray) {
        List<Town> towns = new ArrayList<Town>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            Town town = new Town(jsonArray.optJSONObject(i));
            towns.add(town);
        }
        return towns;
    }

    /**
     * Passes both names through Util.standardizeString before a case-insensitive comparison, and
     * keeps the last town that matches. Returns null when none match or the list is empty.
     */
    public static Town search(List<Town> towns, String name) {
        Town townSelected = null;
        for (Town town : towns) {
            if (Util.standardizeString(town.getName()).equalsIgnoreCase(Util.standardizeString(name))) {
                townSelected = town;
            }
        }
        return townSelected;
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
        // The field order id, name, department is mirrored by the Parcel constructor. A null
        // department is written and read back as null by writeParcelable and readParcelable.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.department, flags);
    }

    protected Town(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.department = in.readParcelable(Department.class.getClassLoader());
    }

    public static final Parcelable.Creator<Town> CREATOR = new Parcelable.Creator<Town>() {
        @Override
        public Town createFromParcel(Parcel source) {
            return new Town(source);
        }

        @Override
        public Town[] newArray(int size) {
            return new Town[size];
        }
    };
}
