package com.thegrizzlylabs.geniusscan.sdk.core;

/**
 * Stand-in for the scanning SDK's exception, written from this app's callers: the library could
 * not start, for instance because the licence key was refused.
 */
public class InitializationException extends Exception {
}
