package com.microblink.recognizers.settings;

import java.io.Serializable;

/**
 * Stand-in for Microblink's base recognizer settings, written from this app's callers: the
 * settings of one recognizer.
 */
public abstract class RecognizerSettings implements Serializable {
}
