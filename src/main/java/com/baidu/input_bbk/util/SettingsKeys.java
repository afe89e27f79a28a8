/*
 * Shared string constants: settings keys, a broadcast action name, gesture and keyboard names, and
 * the component name of the system input-method settings screen.
 */
package com.baidu.input_bbk.util;

public class SettingsKeys {
    public static final String SETTINGS_PACKAGE = "com.android.settings";

    /**
     * The '$' joins an outer class name to a nested class name, which is the form a component
     * class name takes for a nested activity.
     */
    public static final String INPUT_METHOD_SETTINGS_ACTIVITY =
            SETTINGS_PACKAGE + ".Settings$InputMethodAndLanguageSettingsActivity";

    public static final String INPUT_METHOD_SOUND_KEY = "bbk_input_method_sound";
    public static final String INPUT_METHOD_VIBRATE_KEY = "vivo_input_method_vibrate";

    public static final String CONTACT_DISPLAY_NAME_CHANGED_ACTION =
            "com.android.providers.contacts.ACTION_DISPLAY_NAME_CHANGED";

    public static final String HAND_GESTURE = "handGesture";
    public static final String CLOSED_GESTURE = "closedGesture";
    public static final String ONE_HAND = "onehand";
    public static final String VIVO_KEYBOARD = "VivoKeyboard";

    public static final String HW_SERVICE_URL = "http://hw.service.example/v4/?c=hw&e=df";

    public static final String INPUT_METHOD_SHOWING_KEY = "vivo_input_method_isshowing";
    public static String FULLSCREEN_FLAG_KEY = "vivo_fullscreen_flag";
}
