/*
 * Represents a property-type choice with an id and a type label from JSON. Its predicates test
 * that label against three fixed words, ignoring case.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeProperty implements Parcelable {

    private String id;
    private String type;

    /**
     * Both fields come from optString, so missing keys give empty strings and every predicate
     * answers false.
     */
    public TypeProperty(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        type =  jsonObj.optString("type");
    }

    /**
     * The comparison ignores case, so "ARRENDADA" and "arrendada" both count as leased, but a
     * label with extra spaces does not.
     */
    public boolean isLeased() {
        return type.equalsIgnoreCase("Arrendada");
    }

    public boolean isOwn() {
        return type.equalsIgnoreCase("Propia");
    }

    public boolean isFamiliar() {
        return type.equalsIgnoreCase("Familiar");
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type;
    }

    public static List<TypeProperty> getListFromJSONArray(JSONArray jsonArray) {
        List<TypeProperty> typeProperties = new ArrayList<TypeProperty>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            TypeProperty typeProperty = new TypeProperty(jsonArray.optJSONObject(i));
            typeProperties.add(typeProperty);
        }
        return typeProperties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id then type, and the Parcel constructor reads them back in the same order.
        dest.writeString(this.id);
        dest.writeString(this.type);
    }

    protected TypeProperty(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<TypeProperty> CREATOR = new Parcelable.Creator<TypeProperty>() {
        @Override
        public TypeProperty createFromParcel(Parcel source) {
            return new TypeProperty(source);
        }

        @Override
        public TypeProperty[] newArray(int size) {
            return new TypeProperty[size];
        }
    };
}
