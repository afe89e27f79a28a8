/*
 * Preference row with a radio button whose checked state follows a stored settings option. Each
 * time the row binds, it reads the simple class name of its hosting context. On the cloud-input or
 * handwriting-mode settings screens, it checks the row whose order matches the value from
 * IMESettings; on any other screen the button is left as bound.
 */
package com.baidu.input_bbk.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;

public class RadioButtonPreference extends Preference {
    private final String TAG = "RadioButtonPreference";
    private Context mContext;
    private RadioButton radio = null;
    private final int CLOUD_OPTIONS_NUM = 4;
    private final int HW_OPTIONS_NUM = 3;
    private final String CLOUDINPUT = "SettingsCloudinput";
    private final String HWMODE = "SettingsHwMode";

    public RadioButtonPreference(Context context) {
        super(context);
        this.mContext = context;
    }

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Takes the text between the last dot and the first at-sign of the context's toString, so a
     * default Activity string such as pkg.SettingsHwMode@1a2b yields SettingsHwMode, the form
     * compared in onBindView.
     */
    private String getRunningActivityName(){
        String activityName = mContext.toString();
        return activityName.substring(activityName.lastIndexOf(".")+1, activityName.indexOf("@"));
    }

    /**
     * The row's position on its screen (its order in the XML, below max) is its option, so a row
     * is checked exactly when its position equals the saved option, however often it binds.
     */
    private void setCheckOptions(int max, int now) {
        radio.setChecked(now == getOrder());
    }

    public RadioButton getRadioButton() {
        return radio;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Looked up again on every bind so the field points at the button in the view just bound;
        // getRadioButton returns null until the first bind.
        radio = (RadioButton)view.findViewById(R.id.radiobutton);
        String activityName = getRunningActivityName();
        if(activityName != null){
            // Only these two screen names set the checked state; for any other name the radio
            // button is not touched here.
            if(activityName.equals(CLOUDINPUT)){
                // For example, the row with order 2 on the cloud-input screen is checked only when
                // getCloudInputMode returns 2.
                setCheckOptions(CLOUD_OPTIONS_NUM, IMESettings.getCloudInputMode());
            }else if(activityName.equals(HWMODE)){
                setCheckOptions(HW_OPTIONS_NUM, IMESettings.getHwModeOption());
            }
        }
    }
}
