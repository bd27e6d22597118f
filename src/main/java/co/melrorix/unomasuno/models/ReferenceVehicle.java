/*
 * Models a vehicle reference with an id, a name and an optional Brand, built from JSON, from a
 * parcel or as a copy. getListFromJSONArray builds one reference per array element, search looks
 * one up by name, and toString shows the name. The brand is the only nested, mutable part: it can
 * be replaced with setBrand, and it is copied on clone.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferenceVehicle implements Parcelable {

    private String id;
    private String name;
    private Brand brand;

    public ReferenceVehicle(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        this.name = jsonObject.optString("name");

        // The brand object is optional; when it is absent or is not an object, the field stays
        // null.
        JSONObject jsonObjectBrand = jsonObject.optJSONObject("brand");
        if (jsonObjectBrand != null)
            this.brand = new Brand(jsonObjectBrand);
    }

    public ReferenceVehicle(){

    }

    public ReferenceVehicle clone(){
        ReferenceVehicle clone = new ReferenceVehicle();

        clone.id = this.id;
        clone.name = this.name;
        // Brand is copied through Brand.clone rather than by sharing the reference; a null brand
        // stays null.
        clone.brand = this.brand != null ? this.brand.clone() : null;
        return clone;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    @Override
    public String toString() {
        return name;
    }

    public static List<ReferenceVehicle> getListFromJSONArray(JSONArray jsonArray){
        List<ReferenceVehicle> list = new ArrayList<>();

        int size = jsonArray.length();

        for (int i = 0; i < size; i++) {
            list.add(new ReferenceVehicle(jsonArray.optJSONObject(i)));
        }

        return list;
    }

    /**
     * A null list returns null. Names compare ignoring case and the loop keeps going after a hit,
     * so the last matching entry wins; with "Spark" and "SPARK" both listed, "spark" returns the
     * second.
     */
    public static ReferenceVehicle search(List<ReferenceVehicle> list,String referenceName){
        ReferenceVehicle  reference = null;

        if(list != null) {
            for (ReferenceVehicle referenceVehicle : list) {
                if (referenceVehicle.getName().equalsIgnoreCase(referenceName)) {
                    reference = referenceVehicle;
                }
            }
        }
        return reference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // The brand is written as a nested parcelable; a null brand is written as null and is read
        // back as null by the Parcel constructor.
        dest.writeParcelable(this.brand, flags);
    }

    protected ReferenceVehicle(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Brand's class loader is passed so the nested object can be recreated.
        this.brand = in.readParcelable(Brand.class.getClassLoader());
    }

    public static final Creator<ReferenceVehicle> CREATOR = new Creator<ReferenceVehicle>() {
        @Override
        public ReferenceVehicle createFromParcel(Parcel source) {
            return new ReferenceVehicle(source);
        }

        @Override
        public ReferenceVehicle[] newArray(int size) {
            return new ReferenceVehicle[size];
        }
    };
}
