package com.thegrizzlylabs.geniusscan.sdk.core;

/**
 * Stand-in for the scanning SDK's enhancement filters, written from this app's callers.
 */
public enum ImageType {
    NONE, BLACK_WHITE, COLOR, WHITEBOARD
}
