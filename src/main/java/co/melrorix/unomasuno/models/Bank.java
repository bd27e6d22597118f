package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bank parsed from JSON. Its financial plans are fetched separately and read with FinancialPlan.
 */
public class Bank implements Parcelable {

    private String id;
    private String name;

    public Bank(JSONObject jsonObj) {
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
    public static List<Bank> getListFromJSONArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<Bank> list = new ArrayList<Bank>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            list.add(new Bank(jsonArray.optJSONObject(i)));
        }
        return list;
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

    protected Bank(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Bank> CREATOR = new Parcelable.Creator<Bank>() {
        @Override
        public Bank createFromParcel(Parcel source) {
            return new Bank(source);
        }

        @Override
        public Bank[] newArray(int size) {
            return new Bank[size];
        }
    };
}
