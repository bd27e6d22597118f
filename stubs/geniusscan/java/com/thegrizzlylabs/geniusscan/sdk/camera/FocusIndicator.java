package com.thegrizzlylabs.geniusscan.sdk.camera;

/**
 * Stand-in for the scanning SDK's focus indicator, written from this app's callers: told where a
 * tap asked for focus, then whether focusing succeeded.
 */
public interface FocusIndicator {
    void showStart(int x, int y);

    void showFinished(boolean success);
}
