/*
 * Checks that DataCollector writes its statistics file when the keyboard hides, and only when
 * consent is given. typeAndHide taps one key, commits a phrase, drains the heavy-work looper, sets
 * the current date and hides the window. It then reads the statistics file back. The two tests
 * share that path and differ only in whether startIme enables the permission first.
 */
package com.baidu.input_bbk.keyevent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;

import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.thread.HeavyworkThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 21: typing counts keys and committed words; hiding the keyboard writes them to the file. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectorJobTest {

    private ImeHarness startIme(boolean consent) {
        if (consent) {
            IMESettings.enablePermission();
        }
        return ImeHarness.start(InputType.TYPE_CLASS_TEXT);
    }

    private String typeAndHide(ImeHarness keyboard) throws Exception {
        keyboard.tap("62");
        keyboard.ime.setInputText("今天天气不错", true);
        // Runs whatever the tap and the commit queued on the heavy-work looper, so it has finished
        // before the window is hidden.
        shadowOf(HeavyworkThread.getHandler().getLooper()).idle();
        IMESettings.setCurrentData("2000-1-1");
        keyboard.ime.onWindowHidden();
        File file = new File(keyboard.ime.getFilesDir(), DataCollector.STATISTICS_FILE);
        // A missing file yields an empty string, so the no-consent test's contains check fails the
        // assertion instead of throwing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void typedKeysAndWordsAreWrittenOnHide() throws Exception {
        ImeHarness keyboard = startIme(true);
        String stats = typeAndHide(keyboard);
        assertTrue(stats, stats.contains("\tinput\t"));
        assertTrue(stats, stats.contains("\tdata\t102219\t"));
        assertTrue(stats, stats.contains("\tkeyword\t1\t" + keyboard.activity.getPackageName() + "\t"));
        assertTrue(stats, stats.contains("\tsettings\t" + DataCollector.KEY_IS_OPEN_PERMISSION + "=1"));
    }

    @Test
    public void nothingIsCollectedWithoutConsent() throws Exception {
        assertFalse(typeAndHide(startIme(false)).contains("\tinput\t"));
    }
}
