package com.microblink.recognizers.blinkbarcode.pdf417;

import com.microblink.recognizers.BaseRecognitionResult;

/**
 * Stand-in for Microblink's PDF417 result, written from this app's callers: the barcode's bytes.
 */
public class Pdf417ScanResult extends BaseRecognitionResult {

    private RawData rawData;

    public RawData getRawData() {
        return rawData;
    }

    /**
     * The barcode's bytes as read.
     */
    public static class RawData {
        private final byte[] allData;

        RawData(byte[] allData) {
            this.allData = allData;
        }

        public byte[] getAllData() {
            return allData;
        }
    }
}
