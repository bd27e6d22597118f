/*
 * Represents the applicant's authorization, either a paper image or a digital signature, as a type
 * plus a file. The file is a local path until saved and a server file name afterwards. isSaved
 * decides which by looking at the id, and getUrlPath prefixes the server folder only for saved
 * entries. Three strings are parceled in a fixed order.
 */
package co.melrorix.unomasuno.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import co.melrorix.unomasuno.network.Services;

import com.gyros.androutils.AndroUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Authorization implements Parcelable {

    public static final String TYPE_PAPER = "paper";
    public static final String TYPE_DIGITAL = "digital";

    private String type = TYPE_PAPER;
    /**
     * Not parceled; it is rebuilt from HOST_URL by the field initializer in every constructor.
     */
    private String PATH_URL = Services.HOST_URL+"authorization_images/";
    private String id    ;
    private String file  ;


    public Authorization(){
    }

    /**
     * A missing "type" falls back to paper. A missing id becomes an empty string, so such an entry
     * reads as not saved.
     */
    public Authorization(JSONObject json){
        id = json.optString("id");
        file = json.optString("authorization");
        type = json.optString("type",TYPE_PAPER);
    }

    public String getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    /**
     * Case-insensitive; only the digital type counts as signing.
     */
    public boolean isSigning() { return type.equalsIgnoreCase(TYPE_DIGITAL);}

    public static List<Authorization> getListFromJSONArray(JSONArray jsonArray){
        List<Authorization> authorizations = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i< size; i++){
            JSONObject json = jsonArray.optJSONObject(i);
            authorizations.add(new Authorization(json));
        }
        return  authorizations;
    }


    public void setFile(String file) {
        this.file = file;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Bitmap getBitmap(){
        return AndroUI.getBitmapFromPath(file);
    }
    public boolean isSaved() { return  id!=null && !id.isEmpty();}
    /**
     * With id "7" and file "a.png", the result is PATH_URL followed by "a.png"; with an empty id,
     * the file is returned as a local path.
     */
    public String getUrlPath() { return isSaved() ? PATH_URL + file : file ; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order id, file, type must match the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.file);
        dest.writeString(this.type);
    }

    protected Authorization(Parcel in) {
        this.id = in.readString();
        this.file = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<Authorization> CREATOR = new Parcelable.Creator<Authorization>() {
        @Override
        public Authorization createFromParcel(Parcel source) {
            return new Authorization(source);
        }

        @Override
        public Authorization[] newArray(int size) {
            return new Authorization[size];
        }
    };
}
