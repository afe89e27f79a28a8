package com.baidu.speech.core;

import android.util.Log;

/**
 * Stand-in for the Baidu speech SDK's debug logger.
 */
public class LogUtil {
    public static void log_d(String message) {
        Log.d("BDSpeech", message);
    }
}
