/*
 * Opens several settings screens with SettingsMainTest's open and click helpers and checks that
 * what each shows matches IMESettings and other stored values, and that taps write back. The
 * screens covered are fuzzy pinyin, cloud input and handwriting mode, the game keyboard switch,
 * and About with its speech engine dialog. Screens are reopened as fresh activities to prove a
 * choice was stored, not just shown.
 */
package com.baidu.input_bbk.settings;

import static com.baidu.input_bbk.settings.SettingsMainTest.click;
import static com.baidu.input_bbk.settings.SettingsMainTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.input.Global;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.widget.RadioButtonPreference;
import com.baidu.speech.VoiceRecognitionService;
import com.vivo.appconfig.AppConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;

/**
 * Jobs 23, 24, 25 and 29 on their settings screens: fuzzy pinyin, cloud and handwriting modes, the
 * game keyboard switch and the speech engine choice in About.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void fuzzySwitchShowsThePairsAndStoresEachChoice() {
        // Turning the switch on sets PREF_CH_FUZZY and fills the category with FUZZY_KEY_COUNT
        // pairs; by default pair 0 is on and pair 3 is off.
        SettingsFuzzy fuzzy = open(SettingsFuzzy.class);
        click(fuzzy, "set_ch_fuzzy_switch");
        assertTrue(IMESettings.isFlagSet(FlagName.PREF_CH_FUZZY));
        PreferenceCategory pairs = (PreferenceCategory) fuzzy.findPreference("set_ch_fuzzy_items");
        assertEquals(IMESettings.FUZZY_KEY_COUNT, pairs.getPreferenceCount());
        assertEquals("z=zh", pairs.getPreference(0).getTitle());
        assertTrue((Boolean) IMESettings.getFuzzyFlags().get(0));
        assertFalse((Boolean) IMESettings.getFuzzyFlags().get(3));

        // Each click flips one pair: pair 3 becomes true and pair 0 false.
        click(fuzzy, "set_ch_fuzzy_key3");
        click(fuzzy, "set_ch_fuzzy_key0");
        assertTrue((Boolean) IMESettings.getFuzzyFlags().get(3));
        assertFalse((Boolean) IMESettings.getFuzzyFlags().get(0));

        // Switching fuzzy off empties the category, and pair 3, set just before, reads false
        // again.
        click(fuzzy, "set_ch_fuzzy_switch");
        assertEquals(0, pairs.getPreferenceCount());
        assertFalse((Boolean) IMESettings.getFuzzyFlags().get(3));
    }

    /**
     * Reads the radio button inside a RadioButtonPreference; a key for any other preference type
     * fails with ClassCastException.
     */
    private static boolean checked(BaseSettingsActivity screen, String key) {
        return ((RadioButtonPreference) screen.findPreference(key)).getRadioButton().isChecked();
    }

    @Test
    public void modeScreensCheckTheSavedModeAndStoreTheTappedOne() {
        SettingsCloudinput cloud = open(SettingsCloudinput.class);
        // Without network consent an unset mode reads as 3, "closed".
        assertTrue(checked(cloud, "set_ch_cloud_input_closed"));
        // Tapping the WLAN-only item stores mode 0 and moves the check away from "closed".
        click(cloud, "set_cloud_input_wlan_only");
        assertEquals(0, IMESettings.getCloudInputMode());
        assertTrue(checked(cloud, "set_cloud_input_wlan_only"));
        assertFalse(checked(cloud, "set_ch_cloud_input_closed"));
        // A new activity is built, so the checks below come from the stored mode, not the earlier
        // screen's state.
        cloud = open(SettingsCloudinput.class);
        assertTrue(checked(cloud, "set_cloud_input_wlan_only"));
        assertFalse(checked(cloud, "set_cloud_input_all_network"));

        SettingsHwMode hw = open(SettingsHwMode.class);
        // Over-write is the mode checked when no handwriting mode has been chosen.
        assertTrue(checked(hw, "set_hw_over_write"));
        click(hw, "set_hw_continuity_write");
        assertEquals(SettingsHwMode.MODE_CONTINUITY_WRITE, IMESettings.getHwModeOption());
        assertTrue(checked(open(SettingsHwMode.class), "set_hw_continuity_write"));
    }

    @Test
    public void gameKeyboardScreenListsTheGamesAndSwitches() {
        // LinkedHashMap keeps insertion order, so the names appear as Racing then Chess; the list
        // is set before the screen opens.
        LinkedHashMap<String, String> games = new LinkedHashMap<String, String>();
        games.put("com.example.racing", "Racing");
        games.put("com.example.chess", "Chess");
        KeyboardUtils.setAppList(games);
        SettingsGameKeyboard screen = open(SettingsGameKeyboard.class);
        String list = ((TextView) screen.findViewById(R.id.game_keyboard_content)).getText().toString();
        // The content text must end with a newline and then the app names joined by 、 in the map's
        // order.
        assertTrue(list, list.endsWith("\nRacing、Chess"));
        // The switch starts checked, and one click turns the game keyboard off in IMESettings.
        assertTrue(((CheckBoxPreference) screen.findPreference("set_game_keyboard_switcher")).isChecked());
        click(screen, "set_game_keyboard_switcher");
        assertFalse(IMESettings.isGameKeyboard());
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when the
     * tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void aboutShowsVersionsAndStoresTheSpeechEngine() {
        SettingsAbout about = open(SettingsAbout.class);
        // The core version is turned into text with + "" so it can be compared with the summary
        // string.
        assertEquals(Global.core.PlGetCoreVersion() + "", about.findPreference("set_about_core").getSummary());
        assertEquals(Global.core.PlGetSDKVersion(), about.findPreference("set_about_ciku").getSummary());
        assertEquals(VoiceRecognitionService.VERSION_NAME, about.findPreference("set_about_speech").getSummary());

        click(about, "set_about_switch_engine");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView engines = findList(dialog.getWindow().getDecorView());
        // The engine dialog opens with item 1 checked; clicking item 0, with no view and id 0,
        // must close the dialog and store "0" as localEngineType.
        assertEquals(1, engines.getCheckedItemPosition());
        engines.performItemClick(null, 0, 0);

        assertFalse(dialog.isShowing());
        assertEquals("0", new AppConfigUtils(about).getSharedPref(about, "localEngineType"));
    }
}
