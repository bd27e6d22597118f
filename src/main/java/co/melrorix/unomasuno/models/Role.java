package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Role of a user, parsed from JSON. The kind comes from "code": "manager" or "adviser", the same
 * names as the push topics LoginActivity subscribes to. Any other code matches neither.
 */
public class Role implements Parcelable {

    private String id;
    private String code;

    public Role(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        // optString gives an empty string rather than null, so the checks below are safe.
        code = jsonObj.optString("code");
    }

    public boolean isManager() {
        return code.equalsIgnoreCase("manager");
    }

    public boolean isAdviser() {
        return code.equalsIgnoreCase("adviser");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep the order id, code in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.code);
    }

    protected Role(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
    }

    public static final Parcelable.Creator<Role> CREATOR = new Parcelable.Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel source) {
            return new Role(source);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };
}
