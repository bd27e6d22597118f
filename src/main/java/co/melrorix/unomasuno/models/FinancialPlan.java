/*
 * Holds a financial plan's id, name and two description texts read from JSON, and can be sent
 * through a Parcel. The one-argument constructor reads every field. getListFromJSONArray reads
 * only the id and name, so list items have null descriptions until the setters fill them.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinancialPlan implements Parcelable {
    private String id;
    private String name;
    private String description;
    private String descriptionShare;

    public FinancialPlan(JSONObject json) {
        // Same as passing getAll true, so both descriptions are read.
        this(json, true);
    }

    public FinancialPlan(JSONObject json, boolean getAll) {
        id = json.optString("id");
        name = json.optString("name");
        // When getAll is false, description and descriptionShare stay null, not "".
        if (getAll) {
            // A missing or JSON-null description becomes "", so fully read plans never hold null
            // descriptions.
            description = json.isNull("description") ? "" : json.optString("description");
            descriptionShare = json.isNull("description_share") ? "" : json.optString("description_share");
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionShare() {
        return descriptionShare;
    }

    public void setDescriptionShare(String descriptionShare) {
        this.descriptionShare = descriptionShare;
    }

    @Override
    public String toString() {
        // Returns the name, so plans show by name wherever toString is used for display.
        return name;
    }

    public static List<FinancialPlan> getListFromJSONArray (JSONArray json) {
        List<FinancialPlan> list = new ArrayList<>();

        for (int i = 0, count = json.length() ; i < count ; i++) {
            // Passes false, so list entries carry only the id and name.
            list.add(new FinancialPlan(json.optJSONObject(i), false));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null descriptions from list-built plans are written as null strings and come back as
        // null.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.descriptionShare);
    }

    protected FinancialPlan(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.descriptionShare = in.readString();
    }

    public static final Parcelable.Creator<FinancialPlan> CREATOR = new Parcelable.Creator<FinancialPlan>() {
        @Override
        public FinancialPlan createFromParcel(Parcel source) {
            return new FinancialPlan(source);
        }

        @Override
        public FinancialPlan[] newArray(int size) {
            return new FinancialPlan[size];
        }
    };
}
