/*
 * Holds one tutorial step's title, subtitle and image value, set once in the constructor and
 * carried through a Parcel unchanged.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TutorialStep implements Parcelable {
    private String title;
    private String subtitle;
    /**
     * Stored as an int and written with writeInt, so it round-trips as the same number.
     */
    private int resImage;

    public TutorialStep(String title, String subtitle, int resImage) {
        this.title = title;
        this.subtitle = subtitle;
        this.resImage = resImage;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getResImage() {
        return resImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, subtitle, resImage is what the Parcel constructor reads. A mismatch
        // would swap the title and the subtitle.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.resImage);
    }

    protected TutorialStep(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.resImage = in.readInt();
    }

    public static final Parcelable.Creator<TutorialStep> CREATOR = new Parcelable.Creator<TutorialStep>() {
        @Override
        public TutorialStep createFromParcel(Parcel source) {
            return new TutorialStep(source);
        }

        @Override
        public TutorialStep[] newArray(int size) {
            return new TutorialStep[size];
        }
    };
}
