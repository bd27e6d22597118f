package com.thegrizzlylabs.geniusscan.sdk.core;

/**
 * Stand-in for the scanning SDK's logger: a small working replacement written from this app's
 * callers. Receives the library's log lines, one method per level.
 */
public interface Logger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
