/*
 * Sends messages to the Android log under one fixed tag, at verbose, info or error level.
 */
package com.vivo.security.util;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "SecuritySdk";

    public static void logVerbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logThrowable(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
