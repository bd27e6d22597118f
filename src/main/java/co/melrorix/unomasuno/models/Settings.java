/*
 * Holds app settings from the server: the Android version name and number, a PDF417 key, a Genius
 * SDK key, and a Firebase token that is set separately. The JSON constructor reads nested objects,
 * and the Parcel constructor restores all five fields in the order they were written.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Settings implements Parcelable {

    private String versionName;
    private int versionCode;

    private String firebaseToken;

    private String pdf417Key = "YOUR_PDF417_LICENSE_KEY";
    private String geniusKey = "YOUR_GENIUS_SDK_KEY";

    public static final int IMG_WIDTH = 1080;
    public static final int IMG_HEIGHT = 1920;

    /**
     * The object must contain a version object with an android object inside, and a pdf417_keys
     * object; optJSONObject gives null for a missing one, and the next call on it throws.
     */
    public Settings(JSONObject jsonObject) {
        JSONObject jsonObjectVersion = jsonObject.optJSONObject("version");
        JSONObject jsonObjectVersionAndroid = jsonObjectVersion.optJSONObject("android");

        // versionName is read from version_code and versionCode from version_number, which
        // defaults to 0 when absent.
        this.versionName = jsonObjectVersionAndroid.optString("version_code");
        this.versionCode = jsonObjectVersionAndroid.optInt("version_number", 0);

        JSONObject jsonObjectPDF417Key = jsonObject.optJSONObject("pdf417_keys");
        this.pdf417Key = jsonObjectPDF417Key.optString("android");

        // optString gives an empty string for a missing key, so the values from the field
        // initializers are replaced either way.
        this.geniusKey = jsonObject.optString("genius_sdk_key");
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPdf417Key() {
        return pdf417Key;
    }

    public String getGeniusKey() {
        return geniusKey;
    }

    /**
     * The JSON constructor leaves this null; it is set through setFirebaseToken and kept across
     * parcels.
     */
    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.versionName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.pdf417Key);
        dest.writeString(this.geniusKey);
        dest.writeString(this.firebaseToken);
    }

    protected Settings(Parcel in) {
        this.versionName = in.readString();
        this.versionCode = in.readInt();
        this.pdf417Key = in.readString();
        this.geniusKey = in.readString();
        this.firebaseToken = in.readString();
    }

    public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel source) {
            return new Settings(source);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };
}
