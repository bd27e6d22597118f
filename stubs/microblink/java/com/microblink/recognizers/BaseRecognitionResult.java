package com.microblink.recognizers;

/**
 * Stand-in for Microblink's base recognition result, written from this app's callers: what one
 * recognizer read.
 */
public abstract class BaseRecognitionResult {
}
