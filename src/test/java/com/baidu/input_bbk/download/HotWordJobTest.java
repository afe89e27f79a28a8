/*
 * Runs the words settings screen against a local hot-word server that is started before each test
 * and stopped after it. Before the server starts, setup grants two permissions, installs a
 * connected Wi-Fi network in the connectivity shadow and refreshes NetworkUtil's view of it. Each
 * manual test taps the download preference, then polls until a toast appears and checks its text.
 * On success it also checks that typing the published pinyin offers the word. The auto-update test
 * switches the preference on, fires the next alarm AlarmManager holds, and polls the keyboard's
 * candidates until the new word shows up.
 */
package com.baidu.input_bbk.download;

import static com.baidu.input_bbk.settings.UserDictionaryScreensTest.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.InputType;

import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.SettingsMain;
import com.baidu.input_bbk.settings.SettingsWords;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.HotWordServer;

/**
 * Job 28: the words screen's manual download of the hot-word cell, installed through the engine,
 * and the automatic update; the new words are offered when typed.
 */
@RunWith(RobolectricTestRunner.class)
public class HotWordJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the code under test finds these permissions held and the permission
        // check does not decide the result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are: a connected state, the Wi-Fi type, subtype 0, available true, and a
        // connected state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Runs after the shadow network is installed, so the refresh reads the connected Wi-Fi
        // state rather than the default one.
        NetworkUtil.refreshNetState(app, null);
        // Started in every test; the failure test stops it again before it downloads.
        HotWordServer.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that has already stopped the server.
        HotWordServer.stop();
    }

    /** Opens the words screen from the main settings. */
    private SettingsWords openWordsScreen() {
        SettingsMain main = Robolectric.buildActivity(SettingsMain.class).setup().get();
        PreferenceScreen mainScreen = main.getPreferenceScreen();
        // Robolectric records the intent started by the preference click rather than launching it,
        // so the words screen is built from that recorded intent.
        main.onPreferenceTreeClick(mainScreen, mainScreen.findPreference("set_up_words"));
        return Robolectric.buildActivity(SettingsWords.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps "update popular words" and waits for the outcome. */
    private void downloadFromWordsScreen() throws InterruptedException {
        SettingsWords words = openWordsScreen();
        PreferenceScreen screen = words.getPreferenceScreen();
        words.onPreferenceTreeClick(screen, screen.findPreference("set_up_popwords"));
        // Bounded poll of up to 500 rounds. Each round advances the main looper clock by 50 ms and
        // sleeps 10 ms of real time so background work can finish. It stops as soon as any toast
        // exists, and if none appears the assertion that follows compares against null text.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void manualDownloadInstallsCellWhoseWordsAreOffered() throws Exception {
        // Two words, each followed by its pinyin with syllables split by an apostrophe. The
        // keyboard is started before the download so the installed words are checked through a
        // running input method.
        HotWordServer.publish(1, "网红", "wang'hong", "打卡", "da'ka");
        ImeHarness keyboard = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        downloadFromWordsScreen();
        assertEquals(app.getString(R.string.set_up_tips_message_success3), ShadowToast.getTextOfLatestToast());
        // The pinyin is typed without the apostrophe, and the downloaded word must be among the
        // candidates it produces.
        assertTrue(typed(keyboard, "wanghong").contains("网红"));
    }

    @Test
    public void manualDownloadWithServerDownReportsFailure() throws Exception {
        // With the server already stopped, the request cannot succeed, and the toast must carry
        // the fail1 message instead of success3.
        HotWordServer.stop();
        downloadFromWordsScreen();
        assertEquals(app.getString(R.string.set_up_tips_message_fail1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoUpdateAlarmInstallsNewerCell() throws Exception {
        HotWordServer.publish(2, "躺平", "tang'ping");
        ImeHarness keyboard = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // Records this package's PinyinIME as the default input method; refreshSettings then
        // reloads NetworkUtil's settings so the change is seen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.baidu.input_bbk.service/.PinyinIME");
        NetworkUtil.refreshSettings();
        SettingsWords words = openWordsScreen();
        PreferenceScreen screen = words.getPreferenceScreen();
        CheckBoxPreference autoUpdate = (CheckBoxPreference) screen.findPreference("set_up_autoupdate");
        // The checkbox is flipped directly and the click is then handed to the screen, much as a
        // real tap does both. The assertion that follows requires the preference to end up on.
        autoUpdate.setChecked(!autoUpdate.isChecked());
        words.onPreferenceTreeClick(screen, autoUpdate);
        assertTrue(autoUpdate.isChecked());

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm that turning auto-update on should have scheduled, without waiting for
        // its time to come.
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        // Polls in real time only, up to 500 rounds of 10 ms, while the update installs in the
        // background. The final assertion repeats the check, so a timeout fails the test.
        for (int i = 0; i < 500 && !typed(keyboard, "tangping").contains("躺平"); i++) {
            Thread.sleep(10);
        }
        assertTrue(typed(keyboard, "tangping").contains("躺平"));
    }
}
