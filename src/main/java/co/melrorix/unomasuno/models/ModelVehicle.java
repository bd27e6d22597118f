/*
 * Holds a vehicle model as an id and a year, built from a JSON object, from a parcel or by
 * copying. getListFromJSONArray turns an array of objects into a list, and search finds an entry
 * by comparing its year text with a given name, so the year string serves as both the display text
 * and the lookup key.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelVehicle implements Parcelable {

    private String id;
    private int year;

    public ModelVehicle(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        this.year = jsonObject.optInt("year");
    }

    public ModelVehicle(){

    }

    /**
     * Builds a new instance through the empty constructor and copies both fields; it does not go
     * through Object.clone.
     */
    public ModelVehicle clone(){
        ModelVehicle clone = new ModelVehicle();

        clone.id = this.id;
        clone.year = this.year;
        return clone;
    }

    public String getId() {
        return id;
    }

    public int getYear() {
        return year;
    }

    @Override
    public String toString() {
        return getYearString();
    }

    public String getYearString(){
        return String.valueOf(year);
    }

    /**
     * Every element must be a JSON object, because optJSONObject gives null otherwise and the
     * constructor would then fail on it.
     */
    public static List<ModelVehicle> getListFromJSONArray(JSONArray jsonArray){
        List<ModelVehicle> list = new ArrayList<>();

        int size = jsonArray.length();

        for (int i = 0; i < size; i++) {
            list.add(new ModelVehicle(jsonArray.optJSONObject(i)));
        }

        return list;
    }

    /**
     * The list must not be null. Case is ignored and the loop never stops early, so with
     * duplicates the last match wins; for year 2019 the name "2019" matches, and no match returns
     * null.
     */
    public static ModelVehicle search(List<ModelVehicle> list, String modelName){
        ModelVehicle  model = null;

        for (ModelVehicle modelVehicle : list){
            if ( modelVehicle.getYearString().equalsIgnoreCase(modelName) ){
                model = modelVehicle;
            }
        }
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.year);
    }

    protected ModelVehicle(Parcel in) {
        this.id = in.readString();
        this.year = in.readInt();
    }

    public static final Creator<ModelVehicle> CREATOR = new Creator<ModelVehicle>() {
        @Override
        public ModelVehicle createFromParcel(Parcel source) {
            return new ModelVehicle(source);
        }

        @Override
        public ModelVehicle[] newArray(int size) {
            return new ModelVehicle[size];
        }
    };
}
