/*
 * Shows the game keyboard settings screen: a title bar, a description text with a joined package
 * list appended, and one checkbox preference tied to the stored game keyboard flag. initViews
 * seeds the checkbox from IMESettings.isGameKeyboard, and onPreferenceTreeClick writes the
 * checkbox state back through IMESettings.setGameKeyboard. initViews looks the checkbox up by key,
 * so the settings_game_keyboard resource must already be added by loadPreferences, or setChecked
 * fails on a null preference.
 */
package com.baidu.input_bbk.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.widget.BbkTitleView;
import com.baidu.input_bbk.widget.VivoCheckBoxPreference;

public class SettingsGameKeyboard extends BaseSettingsActivity {
    private BbkTitleView titleView;

    private VivoCheckBoxPreference switcherPreference;

    /**
     * Must equal the preference key declared in R.xml.settings_game_keyboard, or findPreference
     * returns null.
     */
    private static final String SWITCHER_KEY = "set_game_keyboard_switcher";

    @Override
    protected void initViews() {
        super.initViews();

        titleView = (BbkTitleView) findViewById(R.id.set_titlebar);
        titleView.setCenterText(getString(R.string.set_game_keyboard));
        titleView.setLeftButtonIcon(2);
        titleView.showLeftButton();
        titleView.setLeftButtonClickListener(new GameKeyboardCloseListener(this));

        TextView view = (TextView) findViewById(R.id.game_keyboard_content);
        view.append("\n");
        view.append(KeyboardUtils.joinPackages(getApplicationContext()
                .getResources().getString(R.string.symbol_pause)));

        switcherPreference = (VivoCheckBoxPreference) findPreference(SWITCHER_KEY);

        // Re-syncs the checkbox from the stored flag each time initViews runs, so the screen opens
        // showing the saved value.
        if (IMESettings.isGameKeyboard()) {
            switcherPreference.setChecked(true);
        } else {
            switcherPreference.setChecked(false);
        }
    }

    @Override
    protected void setContentLayout() {
        super.setContentLayout();
        setContentView(R.layout.set_game_keyboard);
    }

    @Override
    protected void refreshState() {
        super.refreshState();
    }

    @Override
    public void loadPreferences() {
        super.loadPreferences();
        addPreferencesFromResource(R.xml.settings_game_keyboard);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onPreferenceTreeClick(
            PreferenceScreen preferenceScreen, Preference preference) {

        // Identity check: only the switcher row writes the setting. Any other preference goes
        // straight to the base handler unchanged.
        if (switcherPreference == preference) {
            // Stores whatever checked state the checkbox reports when this callback runs.
            if(switcherPreference.isChecked()) {
                IMESettings.setGameKeyboard(true);
            } else {
                IMESettings.setGameKeyboard(false);
            }
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
