/*
 * Holds a showcase's id, name and optional concessionaire, built from a JSON object or restored
 * from a Parcel, with helpers to turn a JSON array into a list and to find a showcase by name. The
 * Parcel fields go out and come back in one fixed order, id, name, concessionaire, so
 * writeToParcel and the Parcel constructor must change together.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Showcase implements Parcelable {

    private String id;
    private String name;
    private Concessionaire concessionaire;

    /**
     * optString yields an empty string for a missing id or name, so a JSON-built showcase never
     * holds null there. The concessionaire stays null unless the key maps to a JSON object.
     */
    public Showcase(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        name = jsonObj.optString("name");
        if (jsonObj.has("concessionaire")) {
            JSONObject concessionaireJSON = jsonObj.optJSONObject("concessionaire");
            if (concessionaireJSON != null) {
                concessionaire = new Concessionaire(concessionaireJSON);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Concessionaire getConcessionaire() {
        return concessionaire;
    }

    /**
     * Builds one Showcase per array slot, in array order, so an empty array gives an empty list.
     */
    public static List<Showcase> getListFromJSONArray(JSONArray jsonArray) {
        List<Showcase> showcases = new ArrayList<Showcase>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            Showcase showcase = new Showcase(jsonArray.optJSONObject(i));
            showcases.add(showcase);
        }
        return showcases;
    }

    /**
     * Scans the whole list and overwrites the match each time, so with entries "Centro" then
     * "centro" a search for "CENTRO" returns the later one. Returns null when nothing matches.
     */
    public static Showcase search(List<Showcase> list, String name) {
        Showcase showcaseSelected = null;
        for (Showcase showcase : list) {
            if (showcase.getName().equalsIgnoreCase(name)) {
                showcaseSelected = showcase;
            }
        }
        return showcaseSelected;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.concessionaire, flags);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them, and the concessionaire uses its
     * own class's loader.
     */
    protected Showcase(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.concessionaire = in.readParcelable(Concessionaire.class.getClassLoader());
    }

    public static final Parcelable.Creator<Showcase> CREATOR = new Parcelable.Creator<Showcase>() {
        @Override
        public Showcase createFromParcel(Parcel source) {
            return new Showcase(source);
        }

        @Override
        public Showcase[] newArray(int size) {
            return new Showcase[size];
        }
    };
}
