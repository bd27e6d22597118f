package com.thegrizzlylabs.geniusscan.sdk.core;

import android.content.Context;

/**
 * Stand-in for the scanning SDK's scan container, written from this app's callers: one capture,
 * its original and enhanced image files, and the frame and filter found for it.
 */
public interface ScanContainer {

    ImageFile getOriginalImage();

    ImageFile getEnhancedImage();

    Quadrangle getQuadrangle();

    void setQuadrangle(Quadrangle quadrangle);

    ImageType getImageType();

    void setImageType(ImageType imageType);

    /**
     * An image file of the container.
     */
    interface ImageFile {
        String getAbsolutePath(Context context);
    }
}
