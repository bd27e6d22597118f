package com.thegrizzlylabs.geniusscan.sdk.core;

/**
 * Stand-in for the scanning SDK's processing parameters, written from this app's callers: the
 * frame and filter to apply. A null value leaves the choice to the engine.
 */
public class ProcessingParameters {

    private final Quadrangle quadrangle;
    private final ImageType imageType;

    public ProcessingParameters(Quadrangle quadrangle, ImageType imageType) {
        this.quadrangle = quadrangle;
        this.imageType = imageType;
    }

    public Quadrangle getQuadrangle() {
        return quadrangle;
    }

    public ImageType getImageType() {
        return imageType;
    }
}
