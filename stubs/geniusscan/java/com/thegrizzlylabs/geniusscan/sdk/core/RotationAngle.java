package com.thegrizzlylabs.geniusscan.sdk.core;

/**
 * Stand-in for the scanning SDK's rotation angles, written from this app's callers: quarter turns,
 * clockwise.
 */
public enum RotationAngle {
    ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270;

    /**
     * Any multiple of 90, negatives included: -90 and 270 give ROTATION_270.
     */
    public static RotationAngle fromDegrees(int degrees) {
        if (degrees % 90 != 0) {
            throw new IllegalArgumentException("Angle must be a multiple of 90 degrees");
        }
        return values()[((degrees / 90) % 4 + 4) % 4];
    }

    public int getClockwiseDegrees() {
        return ordinal() * 90;
    }
}
