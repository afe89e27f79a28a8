package com.baidu.input_bbk.util;

import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

/**
 * Thin wrappers over android.util.Log. Every level always logs, so callers check DEBUG themselves.
 * DEBUG is true when the debug.input_method property is "1" or the build type is "eng". It is read
 * once, when the class loads.
 */
public class Logger {
    /**
     * The logging methods here never add this prefix; callers prepend it to a tag when they want
     * it.
     */
    public static final String INPUT_METHOD_TAG_PREFIX = "InputMethod.";
    public static final String SOFT_KEYBOARD_VIEW_TAG = "SoftKeyboardView";
    public static final String SKIN_MANAGER_TAG = "SkinManager";

    /**
     * is the application in debug mode?
     */
    public static final boolean DEBUG = "1".equals(SystemProperties.get("debug.input_method"))
            || "eng".equals(Build.TYPE);

    /**
     * log in debug level
     *
     * @param tag
     *            tag for system's 'android.util.Log'
     * @param message
     *            message of the logging
     */
    public static final void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * log in error level
     *
     * @param tag
     *            tag for system's 'android.util.Log'
     * @param message
     *            message of the logging
     */
    public static final void logError(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * log in warning level
     *
     * @param tag
     *            tag for system's 'android.util.Log'
     * @param message
     *            message of the logging
     */
    public static final void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    /**
     * log in information level
     *
     * @param tag
     *            tag for system's 'android.util.Log'
     * @param message
     *            message of the logging
     */
    public static final void logInfo(String tag, String message) {
        Log.i(tag, message);
    }
}
