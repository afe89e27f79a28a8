package com.iflytek.business.speech;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the iFlytek speech service's result: an XML document
 * (<result><status>success</status><rawtext>...</rawtext></result>) and its focus (scene).
 */
public class RecognizerResult implements Parcelable {
    public String mXmlDoc;
    public String mFocus;

    public static final Creator<RecognizerResult> CREATOR = new Creator<RecognizerResult>() {
        @Override
        public RecognizerResult createFromParcel(Parcel source) {
            return new RecognizerResult(source.readString(), source.readString());
        }

        @Override
        public RecognizerResult[] newArray(int size) {
            return new RecognizerResult[size];
        }
    };

    public RecognizerResult(String xmlDoc, String focus) {
        mXmlDoc = xmlDoc;
        mFocus = focus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mXmlDoc);
        dest.writeString(mFocus);
    }
}
