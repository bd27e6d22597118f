/*
 * Represents an extra-fee option with an id and an integer value, read from JSON objects or from a
 * parcel. getListFromJSONArray converts a whole array, and toString gives the text shown for the
 * option.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuotingExtraFee implements Parcelable {

    private String id;
    private int value;

    public QuotingExtraFee(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        // A missing or non-numeric value becomes 0 through optInt.
        this.value = jsonObject.optInt("value");
    }

    public static List<QuotingExtraFee> getListFromJSONArray(JSONArray jsonArray){
        List<QuotingExtraFee> list = new ArrayList<>();

        int size = jsonArray.length();

        // Each array element must be a JSON object, since the constructor reads from it directly.
        for (int i = 0; i < size; i++) {
            list.add(new QuotingExtraFee(jsonArray.optJSONObject(i)));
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
        // A value of 3 gives "3 Cuotas Extra".
        return value+" Cuotas Extra";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order that the Parcel constructor reads them back.
        dest.writeString(this.id);
        dest.writeInt(this.value);
    }

    protected QuotingExtraFee(Parcel in) {
        this.id = in.readString();
        this.value = in.readInt();
    }

    public static final Creator<QuotingExtraFee> CREATOR = new Creator<QuotingExtraFee>() {
        @Override
        public QuotingExtraFee createFromParcel(Parcel source) {
            return new QuotingExtraFee(source);
        }

        @Override
        public QuotingExtraFee[] newArray(int size) {
            return new QuotingExtraFee[size];
        }
    };
}
