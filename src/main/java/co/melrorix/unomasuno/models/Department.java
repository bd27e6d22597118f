package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Department parsed from JSON. Its towns are fetched separately and read with Town.
 */
public class Department implements Parcelable {

    private String id;
    private String name;

    public Department(JSONObject jsonObj) {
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
    public static List<Department> getListFromJSONArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<Department> list = new ArrayList<Department>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            list.add(new Department(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * A null list gives null. Names are compared ignoring case, and the last matching entry wins.
     */
    public static Department search(List<Department> list, String name) {
        Department departmentSelected = null;
        if (list != null) {
            for (Department department : list) {
                if (department.getName().equalsIgnoreCase(name)) {
                    departmentSelected = department;
                }
            }
        }
        return departmentSelected;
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

    protected Department(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel source) {
            return new Department(source);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };
}
