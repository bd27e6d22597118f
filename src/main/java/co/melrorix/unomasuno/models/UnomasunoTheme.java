/*
 * Holds four color ints for background, text, accent and splash. They are set explicitly, loaded
 * from app color resources as defaults, changed through setters, or carried across a Parcel.
 */
package co.melrorix.unomasuno.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import co.melrorix.unomasuno.R;

public class UnomasunoTheme implements Parcelable {
    /**
     * Each field holds a resolved color value, not a resource id, because the Context constructor
     * stores what getColor returns.
     */
    private int colorBackground;
    private int colorText;
    private int colorAccent;
    private int colorSplash;

    /**
     * Stores the four values as given, with no checks.
     */
    public UnomasunoTheme(int colorBackground, int colorText, int colorAccent, int colorSplash) {
        this.colorBackground = colorBackground;
        this.colorText = colorText;
        this.colorAccent = colorAccent;
        this.colorSplash = colorSplash;
    }

    /**
     * Resolves the defaults from resources at construction time: background and splash both use
     * R.color.blanco, text uses R.color.negro, and accent uses R.color.colorPrimary. The object
     * keeps these values and does not read the resources again.
     */
    public UnomasunoTheme(Context context) {
        this.colorBackground = context.getResources().getColor(R.color.blanco);
        this.colorText = context.getResources().getColor(R.color.negro);
        this.colorAccent = context.getResources().getColor(R.color.colorPrimary);
        this.colorSplash = context.getResources().getColor(R.color.blanco);
    }

    public int getColorBackground() {
        return colorBackground;
    }

    public void setColorBackground(int colorBackground) {
        this.colorBackground = colorBackground;
    }

    public int getColorText() {
        return colorText;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public int getColorAccent() {
        return colorAccent;
    }

    public void setColorAccent(int colorAccent) {
        this.colorAccent = colorAccent;
    }

    public int getColorSplash() {
        return colorSplash;
    }

    public void setColorSplash(int colorSplash) {
        this.colorSplash = colorSplash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the four ints in field order, and the Parcel constructor reads them back in the
        // same order. Reordering either side would swap colors.
        dest.writeInt(this.colorBackground);
        dest.writeInt(this.colorText);
        dest.writeInt(this.colorAccent);
        dest.writeInt(this.colorSplash);
    }

    protected UnomasunoTheme(Parcel in) {
        this.colorBackground = in.readInt();
        this.colorText = in.readInt();
        this.colorAccent = in.readInt();
        this.colorSplash = in.readInt();
    }

    public static final Parcelable.Creator<UnomasunoTheme> CREATOR = new Parcelable.Creator<UnomasunoTheme>() {
        @Override
        public UnomasunoTheme createFromParcel(Parcel source) {
            return new UnomasunoTheme(source);
        }

        @Override
        public UnomasunoTheme[] newArray(int size) {
            return new UnomasunoTheme[size];
        }
    };
}
