/*
 * Represents a term option with an id and an integer value, read from JSON objects or from a
 * parcel, with getListFromJSONArray converting a whole array in order. toString renders the value
 * for display.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuotingTerm implements Parcelable {

    private String id;
    private int value;

    public QuotingTerm(JSONObject jsonObject) {

        this.id = jsonObject.optString("id");
        // A missing value leaves 0, which is optInt's default.
        this.value = jsonObject.optInt("value");
    }

    public static List<QuotingTerm> getListFromJSONArray(JSONArray jsonArray){

        List<QuotingTerm> list = new ArrayList<>();

        int size = jsonArray.length();

        // A non-object element yields null from optJSONObject, and the constructor then fails on
        // it.
        for (int i = 0; i < size; i++) {
            list.add(new QuotingTerm(jsonArray.optJSONObject(i)));
        }

        return list;
    }

    public String getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // The value is followed by one space, so 12 becomes "12 ".
        return value+" ";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.value);
    }

    protected QuotingTerm(Parcel in) {
        this.id = in.readString();
        this.value = in.readInt();
    }

    public static final Creator<QuotingTerm> CREATOR = new Creator<QuotingTerm>() {
        @Override
        public QuotingTerm createFromParcel(Parcel source) {
            return new QuotingTerm(source);
        }

        @Override
        public QuotingTerm[] newArray(int size) {
            return new QuotingTerm[size];
        }
    };
}
