/*
 * Holds an economic activity of a company as an id and a name read from JSON, builds lists of them
 * from a JSON array, finds one by name ignoring case, and carries them between Android components
 * as a Parcelable.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Economic activity of the applicant's company, parsed from JSON.
 */
public class EconomicActivityCompany implements Parcelable {

    private String id;
    private String name;

    /**
     * optString falls back to an empty string for a missing key, so getName never returns null for
     * an instance built here, which search relies on when it calls equalsIgnoreCase.
     */
    public EconomicActivityCompany(JSONObject jsonObj) {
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
    public static List<EconomicActivityCompany> getListFromJSONArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<EconomicActivityCompany> list = new ArrayList<EconomicActivityCompany>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            list.add(new EconomicActivityCompany(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * The loop never breaks, so with duplicate names the last match wins: for names Comercio and
     * COMERCIO, searching comercio returns the second. A null list, a null name or no match gives
     * null.
     */
    public static EconomicActivityCompany search(List<EconomicActivityCompany> list, String name) {
        EconomicActivityCompany activityCompanySelected = null;
        if (list != null) {
            for (EconomicActivityCompany activityCompany : list) {
                if (activityCompany.getName().equalsIgnoreCase(name)) {
                    activityCompanySelected = activityCompany;
                }
            }
        }
        return activityCompanySelected;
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

    protected EconomicActivityCompany(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel and to size arrays of
     * them.
     */
    public static final Parcelable.Creator<EconomicActivityCompany> CREATOR = new Parcelable.Creator<EconomicActivityCompany>() {
        @Override
        public EconomicActivityCompany createFromParcel(Parcel source) {
            return new EconomicActivityCompany(source);
        }

        @Override
        public EconomicActivityCompany[] newArray(int size) {
            return new EconomicActivityCompany[size];
        }
    };
}
