/*
 * A page that Genius Scan reads and fills as a ScanContainer, and that screens pass to one another
 * as a Parcelable. It holds the two Image names, the frame and the filter.
 */
package co.melrorix.unomasuno.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.thegrizzlylabs.geniusscan.sdk.core.ImageType;
import com.thegrizzlylabs.geniusscan.sdk.core.Quadrangle;
import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

import java.util.UUID;

/**
 * A scanned page: its original image, the enhanced image processing writes, and the frame and
 * filter the processing used.
 */
public class Page implements ScanContainer, Parcelable {

    /**
     * Replaceable through setOriginalImage, while the enhanced image keeps the name given at
     * construction.
     */
    private Image originalImage;
    private Image enhancedImage;
    private Quadrangle quadrangle;
    private ImageType imageType;

    /**
     * Both images get fresh file names, so a new page never overwrites an earlier one.
     */
    public Page() {
        originalImage = new Image(UUID.randomUUID() + ".jpg");
        enhancedImage = new Image(UUID.randomUUID() + ".jpg");
    }

    @Override
    public Image getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(Image originalImage) {
        this.originalImage = originalImage;
    }

    @Override
    public Image getEnhancedImage() {
        return enhancedImage;
    }

    @Override
    public Quadrangle getQuadrangle() {
        return quadrangle;
    }

    @Override
    public void setQuadrangle(Quadrangle quadrangle) {
        this.quadrangle = quadrangle;
    }

    @Override
    public ImageType getImageType() {
        return imageType;
    }

    @Override
    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in Page(Parcel): original image, enhanced
        // image, points, type name.
        dest.writeParcelable(originalImage, flags);
        dest.writeParcelable(enhancedImage, flags);
        // No frame is written as a null array, which createFloatArray reads back as null, so the
        // quadrangle stays unset.
        dest.writeFloatArray(quadrangle == null ? null : quadrangle.getPoints());
        // The filter travels by enum constant name, so renaming a constant breaks reading any page
        // parcelled under the old name.
        dest.writeString(imageType == null ? null : imageType.name());
    }

    private Page(Parcel in) {
        originalImage = in.readParcelable(Image.class.getClassLoader());
        enhancedImage = in.readParcelable(Image.class.getClassLoader());
        float[] p = in.createFloatArray();
        if (p != null) {
            // Rebuilds the frame from the first eight floats, in the order getPoints returned
            // them.
            quadrangle = new Quadrangle(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7]);
        }
        String type = in.readString();
        // ImageType.valueOf throws if the name matches no constant.
        imageType = type == null ? null : ImageType.valueOf(type);
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
