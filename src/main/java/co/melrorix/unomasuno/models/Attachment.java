/*
 * Describes one attached file. It is either already on the server, with an id and a stored file
 * name, or picked locally and not yet uploaded, with no id and a local path. setDataFromJSONOnline
 * fills it from a server response, and getUrlFile chooses between the local path and a server URL.
 * getLocalFile writes the bitmap decoded from the path to a JPEG in the app cache. Parceling
 * writes seven strings in a fixed order that the Parcel constructor reads back.
 */
package co.melrorix.unomasuno.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import co.melrorix.unomasuno.network.Services;

import com.gyros.androutils.AndroUI;
import com.gyros.androutils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Attachment implements Parcelable {

    /**
     * Server folder for stored attachment files; getUrlFile appends the stored file name.
     */
    private static final String URL_PATH = Services.HOST_URL +"attach_files/";

    private String id;
    private String file;
    private String title;
    private String createdAt;
    /**
     * Only the no-argument constructor keeps this default; JSON parsing falls back to an empty
     * string instead.
     */
    private String type = "image";
    private String fileExtension;
    private String attachText;

    public Attachment(){
        title ="";
    }

    public Attachment(JSONObject json){
        setDataFromJSONOnline(json);
    }

    /**
     * id, title and createdAt become null when missing, while file, fileExtension, type and
     * attachText fall back to an empty string. A title whose text equals "null", in any letter
     * case, is turned into a real null.
     */
    public void setDataFromJSONOnline(JSONObject jsonObject){
        this.file = jsonObject.optString("attach");
        this.id = jsonObject.optString("id",null);
        this.title = jsonObject.optString("title",null);
        this.createdAt = jsonObject.optString("created_at",null);
        if(title!=null){
            if(title.equalsIgnoreCase("null")){
                title = null;
            }
        }
        this.fileExtension = jsonObject.optString("file_extension","");
        this.type = jsonObject.optString("type","");
        this.attachText = jsonObject.optString("attach_text","");
    }

    public Bitmap getBitmap(){
        return AndroUI.getBitmapFromPath(file);
    }

    /**
     * Writes to the cache directory as "attachment" plus getNameFile() plus ".jpg", overwriting
     * any earlier file with that name. If the bitmap cannot be decoded, an empty file is written.
     * I/O errors are printed, and the File is returned either way.
     */
    public File getLocalFile(Context context){
        File f = new File(context.getCacheDir(), "attachment"+getNameFile()+".jpg");
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Convert bitmap to byte array
        Bitmap bitmap = getBitmap();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if(bitmap!=null) {
            // JPEG at quality 50 keeps the cached upload file small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        }
        byte[] bitmapdata = bos.toByteArray();

        //write the bytes in file
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    public String getId() { return id; }

    public String getFile() {
        return file;
    }

    public String getUrlFile() {
        // With an empty id, a file of "/sdcard/x.jpg" comes back unchanged. With an id set, a file
        // of "a.jpg" becomes URL_PATH followed by "a.jpg".
        return isToSave() ? file: URL_PATH + file;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFile(String file){ this.file = file;}

    /**
     * No id means the attachment has not yet been stored on the server.
     */
    public boolean isToSave(){ return  id == null || id.isEmpty();}

    public String getFileExtension() { return fileExtension; }

    public String getType() { return type; }

    public String getAttachText() { return attachText; }

    public boolean isText() { return type.equalsIgnoreCase("text"); }


    public String getCreatedAt() { return this.createdAt; }

    public String getCreatedAtFormat(){
        // Converts from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy HH:mm; with no timestamp, the fixed
        // label "Ahora" is returned instead.
        return (createdAt!=null&& !createdAt.isEmpty())?
                Util.dateFromFormatToFormat(createdAt, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm"):"Ahora"; }

    public String getName(){
        return AndroUI.getFileNameFromPath(file);
    }

    public String getNameFile(){
        String name = getName();
        // A non-empty title wins; otherwise the file name taken from the path is used.
        return  this.title!=null && !this.title.isEmpty() ? this.title : name;
    }


    public static List<Attachment> getListFromJSONArray(JSONArray jsonArray){
        List<Attachment> attachments = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i< size; i++){
            JSONObject json = jsonArray.optJSONObject(i);
            attachments.add(new Attachment(json));
        }
        return  attachments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.file);
        dest.writeString(this.title);
        dest.writeString(this.createdAt);
        dest.writeString(this.fileExtension);
        dest.writeString(this.type);
        dest.writeString(this.attachText);
    }

    protected Attachment(Parcel in) {
        this.id = in.readString();
        this.file = in.readString();
        this.title = in.readString();
        this.createdAt = in.readString();
        this.fileExtension = in.readString();
        this.type = in.readString();
        this.attachText = in.readString();
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
