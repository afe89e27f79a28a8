package com.baidu.input_bbk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.input_bbk.state.InputMethodStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * Job 14: with a hardware keyboard attached, letters go to the engine, the candidates show in the
 * OTG bar, a digit picks one into the field and the arrows move the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareKeyboardTest {

    private ImeHarness h;

    @Before
    public void setUp() {
        h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // what the input-device listener reports when a full keyboard is plugged in
        InputMethodStateManager.setKeyboardAttached(Configuration.KEYBOARD_QWERTY, true);
    }

    @After
    public void unplug() {
        InputMethodStateManager.setKeyboardAttached(Configuration.KEYBOARD_NOKEYS, false);
    }

    /**
     * Presses a key, lets a typist's pause pass, then draws a frame as the screen would, so the OTG
     * bar lays out its page.
     */
    private void key(int keyCode) {
        h.ime.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        h.ime.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        h.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View bar = h.container().findViewById(R.id.otg_keyboard).findViewById(R.id.otg_candidate_view);
        if (bar.isShown()) {
            bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private List<String> typeNi() {
        key(KeyEvent.KEYCODE_N);
        key(KeyEvent.KEYCODE_I);
        assertEquals(R.id.otg_keyboard, InputMethodStateManager.getInstance().getCurrentSkb());
        return h.candidates();
    }

    @Test
    public void aDigitPicksTheNumberedCandidate() {
        List<String> candidates = typeNi();
        assertTrue(candidates.get(1).codePointAt(0) >= 0x4e00);
        key(KeyEvent.KEYCODE_2);
        assertEquals(candidates.get(1), h.text());
    }

    @Test
    public void arrowsMoveTheChoiceAndSpacePicksIt() {
        List<String> candidates = typeNi();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_SPACE);
        assertEquals(candidates.get(2), h.text());
    }
}
