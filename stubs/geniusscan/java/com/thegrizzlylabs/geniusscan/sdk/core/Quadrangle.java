package com.thegrizzlylabs.geniusscan.sdk.core;

import java.util.Arrays;

/**
 * Stand-in for the scanning SDK's quadrangle, written from this app's callers: the four corners
 * of a document, each as x then y, as fractions (0 to 1) of the image's width and height.
 */
public class Quadrangle {

    private final float[] points;

    public Quadrangle() {
        points = new float[8];
    }

    public Quadrangle(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        points = new float[] {x1, y1, x2, y2, x3, y3, x4, y4};
    }

    /**
     * The backing array itself, so the native side can fill it.
     */
    public float[] getPoints() {
        return points;
    }

    /**
     * The same corners in the image turned clockwise by the angle: each quarter turn maps (x, y)
     * to (1 - y, x).
     */
    public Quadrangle rotate(RotationAngle angle) {
        float[] p = points.clone();
        for (int turn = 0; turn < angle.getClockwiseDegrees() / 90; turn++) {
            for (int i = 0; i < 8; i += 2) {
                float x = p[i];
                p[i] = 1 - p[i + 1];
                p[i + 1] = x;
            }
        }
        return new Quadrangle(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7]);
    }

    @Override
    public String toString() {
        return "Quadrangle" + Arrays.toString(points);
    }
}
