package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek MSC SDK's set-up with "appid=...,prot_ver=...,lib_name=..."; the
 * stand-in recogniser needs none of these, so nothing is checked.
 */
public class SpeechUtility {
    private static SpeechUtility utility;

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }
}
