package com.baidu.input_bbk.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;

/**
 * Binds a radio row on the cloud-input or handwriting-mode settings screens and checks it when its
 * position matches the saved option.
 */
public class RadioButtonPreference extends Preference {
    private static int count = 0;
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
     * Relies on the default Object toString form, e.g. "a.b.SettingsHwMode@1f2e" gives
     * "SettingsHwMode".
     */
    private String getRunningActivityName(){
        String activityName = mContext.toString();
        return activityName.substring(activityName.lastIndexOf(".")+1, activityName.indexOf("@"));
    }

    /**
     * count is static and shared by all instances. Each bind takes the next position and wraps at
     * max, e.g. 0,1,2,0 for max 3, so rows must bind once each in option order.
     */
    private void setCheckOptions(int max, int now) {
        if (now == count) {
            radio.setChecked(true);
        }
        count ++;
        if (count == max) {
            count = 0;
        }
    }

    public RadioButton getRadioButton() {
        return radio;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        radio = (RadioButton)view.findViewById(R.id.radiobutton);
        String activityName = getRunningActivityName();
        if(activityName != null){
            if(activityName.equals(CLOUDINPUT)){
                setCheckOptions(CLOUD_OPTIONS_NUM, IMESettings.getCloudInputMode());
            }else if(activityName.equals(HWMODE)){
                setCheckOptions(HW_OPTIONS_NUM, IMESettings.getHwModeOption());
            }
        }
    }
}
