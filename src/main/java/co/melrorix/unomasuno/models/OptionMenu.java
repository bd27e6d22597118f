/*
 * Describes one menu entry with a title, an icon resource, a completion flag and whether it can be
 * checked, and can be passed between components as a Parcelable. Entries made from a title alone,
 * or from a title and a flag, show the check icon and stay checkable. Entries given their own icon
 * are never checkable and start incomplete, and only the completion flag can change after
 * construction.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import co.melrorix.unomasuno.R;

public class OptionMenu implements Parcelable {

    private int resImage = -1;
    private String title = "";
    private boolean isComplete = false;
    private boolean checkable = true;

    protected OptionMenu(Parcel in) {
        resImage = in.readInt();
        title = in.readString();
        // Booleans travel as single bytes, with any nonzero byte meaning true, in the same order
        // that writeToParcel writes them.
        isComplete = in.readByte() != 0;
        checkable = in.readByte() != 0;
    }

    public static final Creator<OptionMenu> CREATOR = new Creator<OptionMenu>() {
        @Override
        public OptionMenu createFromParcel(Parcel in) {
            return new OptionMenu(in);
        }

        @Override
        public OptionMenu[] newArray(int size) {
            return new OptionMenu[size];
        }
    };

    public boolean isCheckable() {
        return checkable;
    }

    public OptionMenu(String title, boolean isComplete) {
        this.isComplete = isComplete;
        this.title = title;
        this.resImage = R.drawable.ic_check_24dp;
    }
    public OptionMenu( String title) {
        this.title = title;
        this.resImage = R.drawable.ic_check_24dp;
    }

    public OptionMenu(String title, int resImage) {
        this.isComplete = false;
        this.title = title;
        this.resImage = resImage;
        this.checkable = false;
    }

    public int getResImage() {
        return resImage;
    }

    public String getTitle() {
        return title;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resImage);
        dest.writeString(this.title);
        dest.writeByte(this.isComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checkable ? (byte) 1 : (byte) 0);
    }
}
