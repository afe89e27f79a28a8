package com.baidu.input_bbk.widget;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * Check box row of the settings screens; it behaves as the platform CheckBoxPreference.
 */
public class VivoCheckBoxPreference extends CheckBoxPreference {

    public VivoCheckBoxPreference(Context context) {
        super(context);
    }

    public VivoCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
