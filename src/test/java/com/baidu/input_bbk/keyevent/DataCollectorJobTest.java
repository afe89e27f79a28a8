package com.baidu.input_bbk.keyevent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.baidu.input_bbk.service.PinyinIME;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.thread.HeavyworkThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 21: typing counts keys and committed words; hiding the keyboard writes them to the file. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectorJobTest {

    private PinyinIME startIme(boolean consent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (consent) {
            IMESettings.enablePermission();
        }
        InputMethodStateManager.INSTANCE = null;
        PinyinIME ime = Robolectric.setupService(PinyinIME.class);
        ime.setInputView(ime.onCreateInputView());
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = "com.example.notes";
        ime.onStartInputView(info, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ime;
    }

    private String typeAndHide(PinyinIME ime) throws Exception {
        KeyEventResponser.getInstance().onModelKey(62);
        ime.setInputText("今天天气不错", true);
        shadowOf(HeavyworkThread.getHandler().getLooper()).idle();
        IMESettings.setCurrentData("2000-1-1");
        ime.onWindowHidden();
        File file = DataCollector.getInstance().getStatisticsFile();
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void typedKeysAndWordsAreWrittenOnHide() throws Exception {
        String stats = typeAndHide(startIme(true));
        assertTrue(stats, stats.contains("\tinput\t"));
        assertTrue(stats, stats.contains("\tdata\t102219\t"));
        assertTrue(stats, stats.contains("\tkeyword\t1\tcom.example.notes\t"));
        assertTrue(stats, stats.contains("\tsettings\t" + DataCollector.KEY_IS_OPEN_PERMISSION + "=1"));
    }

    @Test
    public void nothingIsCollectedWithoutConsent() throws Exception {
        assertFalse(typeAndHide(startIme(false)).contains("\tinput\t"));
    }
}
