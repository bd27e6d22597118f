package com.gyros.androutils.interfaces;

/**
 * Stand-in for androutils' YesNoDecisive: a small working replacement written from this app's
 * callers. Receives the answer of an AndroUI dialog.
 */
public interface YesNoDecisive {
    void actionYes();

    void actionNo();
}
