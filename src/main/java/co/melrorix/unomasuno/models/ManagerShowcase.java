/*
 * Holds the link between a user, a manager and a Showcase as parsed from server JSON, and can pass
 * it between Android components as a Parcelable. getListFromJSONArray turns an array of such
 * objects into a list.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManagerShowcase implements Parcelable {
    public static final Creator<ManagerShowcase> CREATOR = new Creator<ManagerShowcase>() {
        @Override
        public ManagerShowcase createFromParcel(Parcel in) {
            return new ManagerShowcase(in);
        }

        @Override
        public ManagerShowcase[] newArray(int size) {
            return new ManagerShowcase[size];
        }
    };
    private String id;
    private String userId;
    private String managerId;
    private Showcase showcase;

    public ManagerShowcase(JSONObject json) {
        id = json.optString("id");
        // A null or missing user_id or manager_id becomes "", so these getters return non-null
        // values after JSON parsing.
        userId = json.isNull("user_id") ? "" : json.optString("user_id");
        managerId = json.isNull("manager_id") ? "" : json.optString("manager_id");
        JSONObject showcaseJson = json.optJSONObject("showcase");
        // showcase stays null when the key does not hold a JSON object.
        if(showcaseJson!=null)
            showcase = new Showcase(showcaseJson);
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getManagerId() {
        return managerId;
    }

    public Showcase getShowcase() {
        return showcase;
    }

    public static List<ManagerShowcase> getListFromJSONArray(JSONArray jsonArray){
        List<ManagerShowcase> items = new ArrayList<>();
        for (int i = 0, count = jsonArray.length(); i < count; i++)
            items.add(new ManagerShowcase(jsonArray.optJSONObject(i)));
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(managerId);
        dest.writeParcelable(showcase, flags);
    }

    protected ManagerShowcase(Parcel in) {
        id = in.readString();
        userId = in.readString();
        managerId = in.readString();
        showcase = in.readParcelable(Showcase.class.getClassLoader());
    }
}
