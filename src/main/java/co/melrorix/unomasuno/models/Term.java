/*
 * Represents a term as an id and a whole number of months, parsed from JSON or restored from a
 * Parcel, and shown as the month count.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Term implements Parcelable {

    private String id;
    private int months;

    public Term(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        // optInt returns 0 when "months" is missing or not numeric, so such a term displays as
        // "0".
        months = jsonObj.optInt("months");
    }

    public String getId() {
        return id;
    }

    public int getMonths() {
        return months;
    }

    /**
     * Formats the month count in decimal, for example 36 becomes "36". toString reuses it.
     */
    public String getMonthsString() {
        return String.valueOf(months);
    }

    @Override
    public String toString() {
        return getMonthsString();
    }

    /**
     * Keeps array order, with one term per slot.
     */
    public static List<Term> getListFromJSONArray(JSONArray jsonArray) {
        List<Term> terms = new ArrayList<Term>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            Term term = new Term(jsonArray.optJSONObject(i));
            terms.add(term);
        }
        return terms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the string and then the int. The Parcel constructor reads them in the same order
        // with the matching readString and readInt.
        dest.writeString(this.id);
        dest.writeInt(this.months);
    }

    protected Term(Parcel in) {
        this.id = in.readString();
        this.months = in.readInt();
    }

    public static final Parcelable.Creator<Term> CREATOR = new Parcelable.Creator<Term>() {
        @Override
        public Term createFromParcel(Parcel source) {
            return new Term(source);
        }

        @Override
        public Term[] newArray(int size) {
            return new Term[size];
        }
    };
}
