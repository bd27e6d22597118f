/*
 * Holds a push-notification activation time and a status, built from JSON or from a Parcel. The
 * time stays null when "actived" is missing or null, and isEnable reports whether a time is set.
 * getListFromJSONArray builds one object per array element.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnableNotificationPush implements Parcelable {

    private String activedTime = null;
    private StatusRequestt status = null;


    public EnableNotificationPush(JSONObject json) {
        // Skipping the read keeps activedTime null, because optString would return "" for a
        // missing key, not null.
        if(!json.isNull("actived")){
            activedTime = json.optString("actived");
        }
        // A StatusRequestt is always built, even when "status" is missing or not an object; in
        // that case null is passed to its constructor.
        JSONObject statusJSON = json.optJSONObject("status");
        status = new StatusRequestt(statusJSON);
    }

    public String getActivedTime() {
        return activedTime;
    }

    /**
     * Setting null here makes isEnable false, and any non-null string makes it true.
     */
    public void setActivedTime(String activedTime){
        this.activedTime = activedTime;
    }

    public StatusRequestt getStatus() {
        return status;
    }

    public boolean isEnable(){
        return activedTime != null;
    }



    public static List<EnableNotificationPush> getListFromJSONArray (JSONArray json) {
        List<EnableNotificationPush> list = new ArrayList<>();
        for (int i = 0, count = json.length() ; i < count ; i++) {
            // A non-object element gives null, and the constructor then throws
            // NullPointerException on json.isNull.
            JSONObject js = json.optJSONObject(i);
            list.add(new EnableNotificationPush(js));
        }
        return list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status is nested as a Parcelable after the time, matching the read order below.
        dest.writeString(this.activedTime);
        dest.writeParcelable(this.status, flags);
    }



    protected EnableNotificationPush(Parcel in) {
        this.activedTime = in.readString();
        this.status = in.readParcelable(StatusRequestt.class.getClassLoader());
    }

    public static final Parcelable.Creator<EnableNotificationPush> CREATOR = new Parcelable.Creator<EnableNotificationPush>() {
        @Override
        public EnableNotificationPush createFromParcel(Parcel source) {
            return new EnableNotificationPush(source);
        }

        @Override
        public EnableNotificationPush[] newArray(int size) {
            return new EnableNotificationPush[size];
        }
    };
}
