/*
 * A Parcelable reference to an image file that stores only a file name and resolves the full path
 * against a Context each time it is asked.
 */
package co.melrorix.unomasuno.scan;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

import java.io.File;

/**
 * An image file of a scanned page, kept by bare name in the app's external files directory.
 */
public class Image implements ScanContainer.ImageFile, Parcelable {

    private final String fileName;

    public Image(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getAbsolutePath(Context context) {
        // getExternalFilesDir(null) is the app-specific directory on external storage; the path is
        // rebuilt on every call rather than stored.
        return new File(context.getExternalFilesDir(null), fileName).getAbsolutePath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the bare name crosses the parcel, so the path is resolved again in whichever screen
        // reads it.
        dest.writeString(fileName);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in.readString());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
