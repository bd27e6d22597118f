/*
 * Holds a dependent's id and "people" text read from JSON, builds lists of them from a JSONArray,
 * and can be sent through a Parcel. toString returns the people text, so anything that shows these
 * objects through toString shows that text.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dependent implements Parcelable {

    private String id;
    private String people;

    public Dependent(JSONObject json) {
        id = json.optString("id");
        // Missing keys become "" through optString.
        people = json.optString("people");
    }

    public String getId() {
        return id;
    }

    public String getPeople() {
        return people;
    }

    @Override
    public String toString() {
        // Returns null only for an object rebuilt from a Parcel that carried a null.
        return people;
    }

    public static List<Dependent> getListFromJSONArray (JSONArray json) {
        List<Dependent> list = new ArrayList<>();
        // optJSONObject returns null for an element that is not an object, and the constructor
        // then throws NullPointerException; an empty array gives an empty list.
        for (int i = 0, count = json.length(); i < count ; i++)
            list.add(new Dependent(json.optJSONObject(i)));
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.people);
    }

    protected Dependent(Parcel in) {
        this.id = in.readString();
        this.people = in.readString();
    }

    public static final Parcelable.Creator<Dependent> CREATOR = new Parcelable.Creator<Dependent>() {
        @Override
        public Dependent createFromParcel(Parcel source) {
            return new Dependent(source);
        }

        @Override
        public Dependent[] newArray(int size) {
            return new Dependent[size];
        }
    };
}
