package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Vehicle brand parsed from JSON. Its references are fetched separately and read with
 * ReferenceVehicle.
 */
public class Brand implements Parcelable {

    private String id;
    private String name;

    public Brand(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        name = jsonObj.optString("name");
    }

    /**
     * Leaves both fields null. clone uses this constructor before filling the fields.
     */
    public Brand() {
    }

    /**
     * Copies both fields into a new instance without Object.clone. Both are immutable strings, so
     * the copy is fully independent.
     */
    public Brand clone() {
        Brand brand = new Brand();
        brand.id = id;
        brand.name = name;
        return brand;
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
    public static List<Brand> getListFromJSONArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<Brand> list = new ArrayList<Brand>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            list.add(new Brand(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * A null list gives null. Names are compared ignoring case, and the last matching entry wins.
     */
    public static Brand search(List<Brand> list, String name) {
        Brand brandSelected = null;
        if (list != null) {
            for (Brand brand : list) {
                if (brand.getName().equalsIgnoreCase(name)) {
                    brandSelected = brand;
                }
            }
        }
        return brandSelected;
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

    protected Brand(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel source) {
            return new Brand(source);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };
}
