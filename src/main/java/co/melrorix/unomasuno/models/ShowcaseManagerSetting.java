/*
 * Pairs a showcase with a managing adviser user, parsed from a JSON object's "showcase" and
 * "manager" entries, and carries both across a Parcel.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ShowcaseManagerSetting implements Parcelable {

    private Showcase showcase;
    private User managerAdviser;

    /**
     * isNull is true for an absent key as well as for a JSON null. Either case leaves the matching
     * field null instead of building an object.
     */
    public ShowcaseManagerSetting(JSONObject jsonObject) {
        if(!jsonObject.isNull("showcase")) {
            this.showcase = new Showcase(jsonObject.optJSONObject("showcase"));
        }
        if(!jsonObject.isNull("manager")) {
            this.managerAdviser = new User(jsonObject.optJSONObject("manager"));
        }
    }

    public Showcase getShowcase() {
        return showcase;
    }

    public User getManagerAdviser() {
        return managerAdviser;
    }

    public void setShowcase(Showcase showcase) {
        this.showcase = showcase;
    }

    public void setManagerAdviser(User managerAdviser) {
        this.managerAdviser = managerAdviser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the showcase before the manager, and the Parcel constructor reads them in that
        // same order. Either may be null.
        dest.writeParcelable(this.showcase, flags);
        dest.writeParcelable(this.managerAdviser, flags);
    }

    protected ShowcaseManagerSetting(Parcel in) {
        this.showcase = in.readParcelable(Showcase.class.getClassLoader());
        this.managerAdviser = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShowcaseManagerSetting> CREATOR = new Parcelable.Creator<ShowcaseManagerSetting>() {
        @Override
        public ShowcaseManagerSetting createFromParcel(Parcel source) {
            return new ShowcaseManagerSetting(source);
        }

        @Override
        public ShowcaseManagerSetting[] newArray(int size) {
            return new ShowcaseManagerSetting[size];
        }
    };
}
