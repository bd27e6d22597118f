package com.thegrizzlylabs.geniusscan.sdk.core;

/**
 * Stand-in for the scanning SDK's exception, written from this app's callers: the engine could
 * not process an image.
 */
public class ProcessingException extends Exception {
}
