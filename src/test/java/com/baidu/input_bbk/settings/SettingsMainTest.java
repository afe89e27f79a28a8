/*
 * Opens settings activities under Robolectric, clicks their preferences by key and checks what is
 * written: Settings.System values, IMESettings flags, checkbox states and the activities that get
 * started. The static helpers open, click and press are package-visible and also used by
 * SettingsScreensTest. Each helper idles the main looper after acting, so posted work and dialogs
 * are settled before the next assertion.
 */
package com.baidu.input_bbk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.Settings;

import com.baidu.input_bbk.settings.IMESettings.FlagName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 22: the main settings screen writes its switches, opens its sub-screens and resets the
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMainTest {

    /**
     * setup() drives the activity through create, start, resume and visible; the idle then runs
     * anything those steps posted.
     */
    static <T extends android.app.Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Runs the preference's own click handling as a tap would; an unknown key makes findPreference
     * return null, and this call then throws NullPointerException.
     */
    static void click(BaseSettingsActivity screen, String key) {
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Needs the latest dialog to be an AlertDialog; button is one of the DialogInterface.BUTTON_
     * constants.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesAreStoredAndEntriesOpenTheirScreens() {
        SettingsMain main = open(SettingsMain.class);
        // One click on the sound switch stores 1, and mixed output starts set, so the next click
        // on it clears the flag.
        click(main, "set_basic_sound");
        assertEquals(1, Settings.System.getInt(main.getContentResolver(), "bbk_input_method_sound", 0));
        assertTrue(IMESettings.isFlagSet(FlagName.PREF_CH_MIXOUTPUT));
        click(main, "set_ch_mixoutput");
        assertFalse(IMESettings.isFlagSet(FlagName.PREF_CH_MIXOUTPUT));

        // Each pair is a preference key and the simple class name of the activity it starts; the
        // full expected name is built from SettingsMain's package.
        String[][] entries = {{"set_ch_fuzzy", "SettingsFuzzy"}, {"set_ch_cloud_input", "SettingsCloudinput"},
                {"set_hw_mode", "SettingsHwMode"}, {"set_up_userdefined", "SettingsUserdefined"},
                {"set_up_words", "SettingsWords"}, {"set_up_contacts", "SettingsContact"},
                {"set_game_keyboard", "SettingsGameKeyboard"}, {"set_about", "SettingsAbout"}};
        for (String[] entry : entries) {
            click(main, entry[0]);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the one its own click started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(SettingsMain.class.getPackage().getName() + "." + entry[1],
                    started.getComponent().getClassName());
        }
    }

    @Test
    public void resetRestoresTheDefaults() {
        SettingsMain main = open(SettingsMain.class);
        // The vibrate and English-thinking switches are toggled away from their defaults so the
        // reset has something to restore.
        click(main, "set_basic_vibrate");
        click(main, "set_en_thinking");
        assertFalse(IMESettings.isFlagSet(FlagName.PREF_EN_THINKING));

        click(main, "set_up_defaultsettings");
        // Confirms the reset dialog; afterwards the flag, the stored vibrate value of 0 and the
        // checkbox must all be back at their defaults.
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(IMESettings.isFlagSet(FlagName.PREF_EN_THINKING));
        assertEquals(0, Settings.System.getInt(main.getContentResolver(), "vivo_input_method_vibrate", 0));
        assertTrue(((CheckBoxPreference) main.findPreference("set_en_thinking")).isChecked());
    }

    @Test
    public void doubleSpellIsOnlyStoredWhenConfirmed() {
        SettingsMain main = open(SettingsMain.class);
        CheckBoxPreference doubleSpell = (CheckBoxPreference) main.findPreference("set_ch_doublespell");
        click(main, "set_ch_doublespell");
        // Cancelling the confirmation must leave both the checkbox and the stored flag off.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(doubleSpell.isChecked());
        assertFalse(IMESettings.isFlagSet(FlagName.PREF_CH_DOUBLESPELL));

        click(main, "set_ch_doublespell");
        // Only the positive button turns on both the checkbox and the flag.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(doubleSpell.isChecked());
        assertTrue(IMESettings.isFlagSet(FlagName.PREF_CH_DOUBLESPELL));
    }
}
