/*
 * Shows the handwriting recognition mode screen as three radio-button preferences that behave as
 * one exclusive choice. initViews finds the three rows by key after loadPreferences has added
 * R.xml.settings_hwmode. Each click in onPreferenceTreeClick checks the tapped row's radio button,
 * clears the other two and stores the matching MODE_ constant through IMESettings.setHwModeOption.
 * onCreate also tries to switch the list to spring scrolling without edge glow, using reflection.
 */
package com.baidu.input_bbk.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.ListView;
import android.widget.RadioButton;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.widget.BbkTitleView;
import com.baidu.input_bbk.widget.RadioButtonPreference;

import java.lang.reflect.Method;

public class SettingsHwMode extends BaseSettingsActivity {
    /**
     * Values 0, 1 and 2 are what gets stored as the mode option. They are public so other classes
     * can compare a stored value against them.
     */
    public static final int MODE_SINGLE_WRITE = 0x00;
    public static final int MODE_OVER_WRITE = 0x01;
    public static final int MODE_CONTINUITY_WRITE = 0x02;

    private final String TAG = "SettingsHwMode";

    /**
     * Declared as Preference but cast to RadioButtonPreference at lookup and on every click. A
     * different type in the XML throws ClassCastException.
     */
    private Preference singleWritePreference = null;
    private Preference overWritePreference = null;
    private Preference continuityWritePreference = null;

    /**
     * Refilled from the preferences on every click rather than cached once at init.
     */
    private RadioButton singleWriteButton = null;
    private RadioButton overWriteButton = null;
    private RadioButton continuityWriteButton = null;

    private final String SINGLE_WRITE_KEY = "set_hw_single_write";
    private final String OVER_WRITE_KEY = "set_hw_over_write";
    private final String CONTINUITY_WRITE_KEY = "set_hw_continuity_write";

    private ListView mListView = null;


    @Override
    protected void initViews() {
        super.initViews();
        BbkTitleView titleView = (BbkTitleView) findViewById(R.id.set_titlebar);
        titleView.setCenterText(getString(R.string.set_hw_Identification_mode));
        titleView.setLeftButtonIcon(2);
        titleView.showLeftButton();
        titleView.setLeftButtonClickListener(new HwModeCloseListener(this));

        PreferenceScreen prefScreen = this.getPreferenceScreen();
        // Keys must match those in R.xml.settings_hwmode. A missing key leaves the field null and
        // the next click fails.
        singleWritePreference = (RadioButtonPreference) prefScreen.findPreference(SINGLE_WRITE_KEY);
        overWritePreference = (RadioButtonPreference) prefScreen.findPreference(OVER_WRITE_KEY);
        continuityWritePreference = (RadioButtonPreference) prefScreen.findPreference(CONTINUITY_WRITE_KEY);

    }

    @Override
    protected void refreshState() {
        super.refreshState();
    }

    @Override
    public void loadPreferences() {
        super.loadPreferences();
        addPreferencesFromResource(R.xml.settings_hwmode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = getListView();
        if (mListView != null) {
            // Removes the list's default padding so rows reach the screen edges.
            mListView.setPadding(0, 0, 0, 0);
            // Vendor ListView may offer these methods: enable spring scrolling, disable edge glow
            try {
                // On a plain ListView getMethod throws NoSuchMethodException, which the catch
                // below absorbs. Both lookups run before either invoke, so if setEdgeEffect is
                // missing, neither effect is applied.
                Method SpringEffectMethod = mListView.getClass().getMethod("setSpringEffect",
                        boolean.class);
                Method EdgeEffectMethod = mListView.getClass().getMethod("setEdgeEffect",
                        boolean.class);
                Log.d(TAG, "setSpringEffect method= " + SpringEffectMethod + "setEdgeEffect method= "
                        + EdgeEffectMethod);
                SpringEffectMethod.invoke(mListView, true);
                EdgeEffectMethod.invoke(mListView, false);

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "reflect preference ListView method error: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPreferenceTreeClick(
            PreferenceScreen preferenceScreen, Preference preference) {

        // Taps on unrelated rows also pass through these three casts, so all three preferences
        // must exist whatever is clicked.
        singleWriteButton = ((RadioButtonPreference) singleWritePreference).getRadioButton();
        overWriteButton = ((RadioButtonPreference) overWritePreference).getRadioButton();
        continuityWriteButton = ((RadioButtonPreference) continuityWritePreference).getRadioButton();

        // Example: tapping the over-write row gives radio states false, true, false and stores 1.
        // A preference matching none of the three changes nothing here.
        if (preference == singleWritePreference) {
            singleWriteButton.setChecked(true);
            overWriteButton.setChecked(false);
            continuityWriteButton.setChecked(false);

            IMESettings.setHwModeOption(MODE_SINGLE_WRITE);

        } else if (preference == overWritePreference) {
            singleWriteButton.setChecked(false);
            overWriteButton.setChecked(true);
            continuityWriteButton.setChecked(false);

            IMESettings.setHwModeOption(MODE_OVER_WRITE);

        } else if (preference == continuityWritePreference) {
            singleWriteButton.setChecked(false);
            overWriteButton.setChecked(false);
            continuityWriteButton.setChecked(true);

            IMESettings.setHwModeOption(MODE_CONTINUITY_WRITE);
        }

        // Always defers to the base handler after updating, whichever branch ran.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs refreshState on every resume, which here only calls the base implementation.
        refreshState();
    }
}
