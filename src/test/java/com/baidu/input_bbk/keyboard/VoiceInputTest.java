/*
 * Drives voice input end to end through ImeHarness. Each test starts a text field and may store an
 * engine choice in the App_config preferences. It then points the microphone's audio property at a
 * temp file that holds the words to hear, clears the candidates and advances the main looper, so
 * recognition runs and commits into the field. Static network and permission state is shared
 * across tests, so setUp resets the network mode and tearDown undoes everything a test may have
 * forced. Tests that need a connection call network() before say().
 */
package com.baidu.input_bbk.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.InputType;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.input_bbk.compatible.speech.IflytekEngine;
import com.baidu.input_bbk.compatible.speech.IflytekSpeechRecognizer;
import com.baidu.input_bbk.compatible.speech.VoiceEngine;
import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.speech.MicrophoneInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Job 12 (voice input), the speech engine chosen in About (job 29) and the iFlytek speech service
 * client (job 37): the quick bar's voice item opens the voice keyboard, the recogniser hears the
 * microphone's audio and the text lands in the field.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // NetworkUtil.netMode is static and would otherwise keep whatever an earlier test left in
        // it.
        NetworkUtil.netMode = NetworkUtil.NET_NONE;
    }

    @After
    public void tearDown() {
        // System properties outlive the test, so the file path that speak set is removed here.
        System.clearProperty(MicrophoneInputStream.AUDIO_PROPERTY);
        // Writes null back over the 4.0 ROM version that the offline test forces into this static
        // field.
        ReflectionHelpers.setStaticField(KeyboardUtils.class, "romVersion", null);
        // Undoes the enablePermission call made by network(), so it does not carry over to later
        // tests.
        IMESettings.disablePermission();
    }

    /**
     * Refreshes NetworkUtil with a connected Wi-Fi info in both cases and enables the permission
     * either way. Only when connected is true does the connectivity service report that Wi-Fi as
     * the active network; with false the active network is null.
     */
    private void network(boolean connected) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkUtil.refreshNetState(app, wifi);
        IMESettings.enablePermission();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(connected ? wifi : null);
    }

    /**
     * Chooses the engine as About stores it (null keeps the choice), puts the text on the stand-in
     * microphone (null: no audio) and taps the voice item.
     */
    private VoiceKeyboardContainer say(ImeHarness field, String engineType, String text) throws Exception {
        if (engineType != null) {
            // commit writes synchronously, so the choice is already stored before the voice item
            // is tapped below.
            app.getSharedPreferences("App_config", Context.MODE_PRIVATE).edit()
                    .putString("localEngineType", engineType).commit();
        }
        // With null no audio file is set; the no-audio test relies on this to reach the error
        // screen.
        if (text != null) {
            speak(text);
        }
        KeyEventResponser.getInstance().onCandidateClear();
        // Only 100 ms pass here, so callers can check the engine or title before a result arrives.
        // The tests then run 2000 ms more before reading the field.
        runFor(field, 100);
        return (VoiceKeyboardContainer) field.container().findViewById(R.id.voice_keyboard);
    }

    private void speak(String text) throws Exception {
        // Each call makes a new file, so a second speak replaces the path rather than appending to
        // the earlier words.
        File audio = File.createTempFile("speech", ".txt");
        audio.deleteOnExit();
        Files.write(audio.toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.setProperty(MicrophoneInputStream.AUDIO_PROPERTY, audio.getPath());
    }

    /**
     * Advances the main looper's clock by ms, running the delayed messages due in that span. It
     * then drains the main and engine loopers, so work they post back to each other also finishes.
     */
    private static void runFor(ImeHarness field, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        field.idle();
    }

    private String title(VoiceKeyboardContainer voice) {
        return ((TextView) voice.findViewById(R.id.voice_title)).getText().toString();
    }

    @Test
    public void voiceKeyboardCommitsTheTextHeard() throws Exception {
        ImeHarness field = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // Passing null keeps the default engine, which the next line asserts is IflytekEngine.
        VoiceKeyboardContainer voice = say(field, null, "你好世界");
        assertTrue(voice.voiceRecognizer.getEngine() instanceof IflytekEngine);
        runFor(field, 2000);
        assertEquals("你好世界", field.text());
    }

    @Test
    public void nameFieldKeepsThePunctuationHeard() throws Exception {
        ImeHarness field = ImeHarness.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // For a person-name field, the full-width comma survives into the committed text.
        say(field, null, "张三，李四");
        runFor(field, 2000);
        assertEquals("张三，李四", field.text());
    }

    @Test
    public void engineChosenInAboutRunsItsOwnRecogniser() throws Exception {
        ImeHarness field = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        network(true);
        // The assertions tie "0" to IflytekSpeechRecognizer and "1" to VoiceEngine. The same
        // container is reused, so the second check reads the engine after it has been switched.
        VoiceKeyboardContainer voice = say(field, "0", "讯飞");
        assertTrue(voice.voiceRecognizer.getEngine() instanceof IflytekSpeechRecognizer);
        runFor(field, 2000);
        say(field, "1", "百度");
        assertTrue(voice.voiceRecognizer.getEngine() instanceof VoiceEngine);
        runFor(field, 2000);
        // The two recognitions append: 讯飞 then 百度 give 讯飞百度.
        assertEquals("讯飞百度", field.text());
    }

    @Test
    public void noAudioShowsTheErrorAndRetryRecognises() throws Exception {
        ImeHarness field = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        VoiceKeyboardContainer voice = say(field, null, null);
        // With no audio file, 500 ms is enough for the error title and the retry label to appear.
        runFor(field, 500);
        Button left = (Button) voice.findViewById(R.id.voice_button_left);
        assertEquals(app.getString(R.string.voice_title_error_useless), title(voice));
        assertEquals(app.getString(R.string.voice_button_left_retry), left.getText().toString());
        // Audio is supplied only now, so it is the retry click that recognises it.
        speak("再说一遍");
        left.performClick();
        runFor(field, 2000);
        assertEquals("再说一遍", field.text());
    }

    @Test
    public void onlineRecogniserWithoutNetworkOffersRetry() throws Exception {
        ImeHarness field = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        network(false);
        VoiceKeyboardContainer voice = say(field, "1", "联网");
        // Engine "1" with no active network already shows the weak-network title after say's 100
        // ms.
        assertEquals(app.getString(R.string.voice_title_error_netweak), title(voice));
        // Reconnecting before the retry click lets the same words be recognised.
        network(true);
        voice.findViewById(R.id.voice_button_left).performClick();
        runFor(field, 2000);
        assertEquals("联网", field.text());
    }

    @Test
    public void offlineRecognitionIsRefusedWithoutItsLicence() throws Exception {
        // Forces the ROM version to 4.0 and creates an empty inputmethod_offlinevoice_engine file
        // before the keyboard starts. Under these conditions the default choice is VoiceEngine,
        // which then reports no match.
        ReflectionHelpers.setStaticField(KeyboardUtils.class, "romVersion", 4.0f);
        new File(app.getFilesDir(), "inputmethod_offlinevoice_engine").createNewFile();
        ImeHarness field = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        VoiceKeyboardContainer voice = say(field, null, "离线");
        assertTrue(voice.voiceRecognizer.getEngine() instanceof VoiceEngine);
        assertEquals(app.getString(R.string.voice_title_error_nomatch), title(voice));
        runFor(field, 2000);
        // The field is still empty after 2000 ms, so the heard words were never committed.
        assertEquals("", field.text());
    }
}
