package com.microblink.recognizers.settings;

import java.io.Serializable;

/**
 * Stand-in for Microblink's recognition settings, written from this app's callers: the
 * recognizers the scanner runs, passed to it as an extra.
 */
public class RecognitionSettings implements Serializable {

    private RecognizerSettings[] recognizerSettingsArray = new RecognizerSettings[0];

    public void setRecognizerSettingsArray(RecognizerSettings[] recognizerSettingsArray) {
        this.recognizerSettingsArray = recognizerSettingsArray;
    }
}
