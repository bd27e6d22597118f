/*
 * Holds one scheduled follow-up, with its id, scheduled date-time, rating and note, read from JSON
 * or from a Parcel. A rating of -1 marks "no rating", and a null note marks no note.
 * getCalendarProgrammedTo turns the "yyyy-MM-dd HH:mm:ss" schedule text into a Calendar, and falls
 * back to the current time when the text is empty.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gyros.androutils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Following implements Parcelable {

    private String id;
    private String programmedTo;
    /**
     * -1 is the marker for no rating; the JSON constructor sets it whenever the rating is missing,
     * null or not a number.
     */
    private double rating = -1;
    private String note;

    /**
     * Leaves id, programmedTo and note null and the rating at -1.
     */
    public Following() {

    }

    public Following(JSONObject json) {
        // A missing id or programmed_to stays null, rather than becoming the "" that optString
        // would give.
        id = json.has("id") ? json.optString("id") : null;
        programmedTo = json.has("programmed_to") ? json.optString("programmed_to") : null;
        rating = json.has("rating") && !json.isNull("rating") ? json.optDouble("rating", -1) : -1;
        // The null fallback keeps the note null for both a missing key and a JSON null.
        note = json.has("note") && !json.isNull("note") ? json.optString("note", null) : null;
    }

    public String getId() {
        return id;
    }

    public String getProgrammedTo() {
        return programmedTo;
    }

    public Calendar getCalendarProgrammedTo() {
        // Null or "" gives the current time; any other text is parsed with the given pattern by
        // Util.
        return programmedTo == null || programmedTo.isEmpty() ? Calendar.getInstance() : Util.stringFormatToCalendar(programmedTo, "yyyy-MM-dd HH:mm:ss");
    }

    public double getRating() {
        return rating;
    }

    public String getNote() {
        return note;
    }

    public static List<Following> getListFromJSONArray (JSONArray json) {
        List<Following> list = new ArrayList<>();

        for (int i = 0, count = json.length() ; i < count ; i++) {
            // Each element must be a JSON object; a non-object gives null, and json.has then
            // throws NullPointerException.
            list.add(new Following(json.optJSONObject(i)));
        }

        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.programmedTo);
        // The rating is written as a double between the two strings, and the Parcel constructor
        // reads it back in the same position.
        dest.writeDouble(this.rating);
        dest.writeString(this.note);
    }

    protected Following(Parcel in) {
        this.id = in.readString();
        this.programmedTo = in.readString();
        this.rating = in.readDouble();
        this.note = in.readString();
    }

    public static final Parcelable.Creator<Following> CREATOR = new Parcelable.Creator<Following>() {
        @Override
        public Following createFromParcel(Parcel source) {
            return new Following(source);
        }

        @Override
        public Following[] newArray(int size) {
            return new Following[size];
        }
    };
}
