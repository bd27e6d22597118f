package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Job or profession of an economic activity, parsed from JSON.
 */
public class Job implements Parcelable {

    private String id;
    private String name;

    public Job(JSONObject jsonObj) {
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
    public static List<Job> getListFromJSONArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<Job> list = new ArrayList<Job>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            list.add(new Job(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * A null list gives null. Names are compared ignoring case, and the last matching entry wins.
     */
    public static Job search(List<Job> list, String name) {
        Job jobSelected = null;
        if (list != null) {
            for (Job job : list) {
                if (job.getName().equalsIgnoreCase(name)) {
                    jobSelected = job;
                }
            }
        }
        return jobSelected;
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

    protected Job(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Job> CREATOR = new Parcelable.Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel source) {
            return new Job(source);
        }

        @Override
        public Job[] newArray(int size) {
            return new Job[size];
        }
    };
}
