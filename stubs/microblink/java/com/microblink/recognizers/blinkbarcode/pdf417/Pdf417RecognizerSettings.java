package com.microblink.recognizers.blinkbarcode.pdf417;

import com.microblink.recognizers.settings.RecognizerSettings;

/**
 * Stand-in for Microblink's PDF417 recognizer settings, written from this app's callers.
 */
public class Pdf417RecognizerSettings extends RecognizerSettings {

    private boolean nullQuietZoneAllowed;
    private boolean uncertainScanning;

    /**
     * Accepts barcodes printed without a blank margin.
     */
    public void setNullQuietZoneAllowed(boolean nullQuietZoneAllowed) {
        this.nullQuietZoneAllowed = nullQuietZoneAllowed;
    }

    /**
     * Returns results the scanner is unsure of.
     */
    public void setUncertainScanning(boolean uncertainScanning) {
        this.uncertainScanning = uncertainScanning;
    }
}
