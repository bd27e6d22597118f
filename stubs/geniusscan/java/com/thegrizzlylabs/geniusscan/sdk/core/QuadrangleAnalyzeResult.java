package com.thegrizzlylabs.geniusscan.sdk.core;

/**
 * Stand-in for the scanning SDK's real-time analysis, written from this app's callers: the
 * analyzer's status and the quadrangle it settled on.
 */
public class QuadrangleAnalyzeResult {

    /**
     * Status of a quadrangle that has held still long enough for an automatic shot. A negative
     * status is an engine error; the quadrangle then means nothing.
     */
    public static final int TRIGGER = 1;

    private final int status;
    private final Quadrangle quadrangle;

    public QuadrangleAnalyzeResult(int status, Quadrangle quadrangle) {
        this.status = status;
        this.quadrangle = quadrangle;
    }

    public int getStatus() {
        return status;
    }

    public Quadrangle getQuadrangle() {
        return quadrangle;
    }
}
