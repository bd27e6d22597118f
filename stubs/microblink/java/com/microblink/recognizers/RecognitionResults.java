package com.microblink.recognizers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Microblink's recognition results, written from this app's callers. The stand-in
 * scanner refuses every licence and so never reads anything: these results are always empty.
 */
public class RecognitionResults implements Parcelable {

    public BaseRecognitionResult[] getRecognitionResults() {
        return new BaseRecognitionResult[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<RecognitionResults> CREATOR = new Creator<RecognitionResults>() {
        @Override
        public RecognitionResults createFromParcel(Parcel in) {
            return new RecognitionResults();
        }

        @Override
        public RecognitionResults[] newArray(int size) {
            return new RecognitionResults[size];
        }
    };
}
