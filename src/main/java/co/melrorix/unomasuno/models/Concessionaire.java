/*
 * Holds a concessionaire's id, name and logo file name read from a JSON object, and can be sent
 * through a Parcel. getUrlLogo joins the logo name with the service host and the current Services
 * token.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import co.melrorix.unomasuno.network.Services;

import org.json.JSONObject;

public class Concessionaire implements Parcelable{

    private String id;
    private String name;
    private String logo;

    public Concessionaire(JSONObject json) {
        // optString returns "" for a missing key, so none of the three fields is null after this
        // constructor.
        id = json.optString("id");
        name = json.optString("name");
        logo = json.optString("logo");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrlLogo() {
        // Rebuilt on each call, so it picks up the token as it stands at call time.
        return Services.HOST_URL + "concessionaires/getLogo/" + logo + "?token=" + Services.token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logo);
    }

    protected Concessionaire(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
    }

    public static final Parcelable.Creator<Concessionaire> CREATOR = new Parcelable.Creator<Concessionaire>() {
        @Override
        public Concessionaire createFromParcel(Parcel source) {
            return new Concessionaire(source);
        }

        @Override
        public Concessionaire[] newArray(int size) {
            return new Concessionaire[size];
        }
    };
}
