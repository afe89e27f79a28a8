package com.iflytek.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the iFlytek speech service's text understanding result: an XML document.
 */
public class UnderstanderResult implements Parcelable {
    private final String resultString;

    public static final Creator<UnderstanderResult> CREATOR = new Creator<UnderstanderResult>() {
        @Override
        public UnderstanderResult createFromParcel(Parcel source) {
            return new UnderstanderResult(source.readString());
        }

        @Override
        public UnderstanderResult[] newArray(int size) {
            return new UnderstanderResult[size];
        }
    };

    public UnderstanderResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultString);
    }
}
