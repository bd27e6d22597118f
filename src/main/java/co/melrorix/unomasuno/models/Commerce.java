/*
 * Holds a commerce's id, name, logo file name and four colour strings read from a JSON object, and
 * rebuilds them from a Parcel so the object can be passed between Android components. getUrlLogo
 * joins the logo name with the service host and the current Services token. getTheme turns the
 * four colour strings into ints with Color.parseColor and wraps them in an UnomasunoTheme. Parcel
 * writes and reads use the same fixed field order.
 */
package co.melrorix.unomasuno.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import co.melrorix.unomasuno.network.Services;

import org.json.JSONObject;

public class Commerce implements Parcelable{

    private String id;
    private String name;
    private String logo;

    private String colorBackground;
    private String colorText;
    private String colorAccent;
    private String colorSplash;

    public Commerce(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        logo = json.optString("logo");
        // A missing background_color becomes "", and Color.parseColor rejects "", so getTheme then
        // throws IllegalArgumentException.
        colorBackground = json.optString("background_color");
        // isNull is true for both a missing key and a JSON null, so either one falls back to the
        // default colour.
        colorText = json.isNull("font_color") ? "#000000" : json.optString("font_color");
        colorAccent = json.isNull("accent_color") ? "#0000FF" : json.optString("accent_color");
        colorSplash = json.isNull("home_background_color") ? "#FFFFFF" : json.optString("home_background_color");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Built on each call, so a token set after construction is used; a missing logo gives
     * ".../getLogo/?token=...".
     */
    public String getUrlLogo() {
        return Services.HOST_URL + "commerces/getLogo/" + logo + "?token=" + Services.token;
    }

    public String getColorBackground() {
        return colorBackground;
    }

    /**
     * Throws IllegalArgumentException for any string Color.parseColor cannot read, such as "" or
     * an "rgb(...)" value.
     */
    private int getColorBackgroundInt() {
        return Color.parseColor(colorBackground);
    }

    public String getColorText() {
        return colorText;
    }

    private int getColorTextInt() {
        return Color.parseColor(colorText);
    }

    public String getColorAccent() {
        return colorAccent;
    }

    private int getColorAccentInt() {
        return Color.parseColor(colorAccent);
    }

    public String getColorSplash() {
        return colorSplash;
    }

    public int getColorSplashInt() {
        // Color.parseColor cannot handle "rgb(...)" values, fall back to white
        colorSplash = colorSplash.contains("rgb") ? "#FFFFFF": colorSplash;
        return Color.parseColor(colorSplash);
    }

    public UnomasunoTheme getTheme() {
        // Any one unparseable colour makes the whole theme call throw.
        return new UnomasunoTheme(getColorBackgroundInt(), getColorTextInt(), getColorAccentInt(), getColorSplashInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor below, or the fields come back swapped.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.colorBackground);
        dest.writeString(this.colorText);
        dest.writeString(this.colorAccent);
        dest.writeString(this.colorSplash);
    }

    protected Commerce(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.colorBackground = in.readString();
        this.colorText = in.readString();
        this.colorAccent = in.readString();
        this.colorSplash = in.readString();
    }

    public static final Parcelable.Creator<Commerce> CREATOR = new Parcelable.Creator<Commerce>() {
        @Override
        public Commerce createFromParcel(Parcel source) {
            return new Commerce(source);
        }

        @Override
        public Commerce[] newArray(int size) {
            return new Commerce[size];
        }
    };
}
