/*
 * Starts the input method through ImeHarness under Robolectric in three window setups (a floating
 * keyboard, a landscape fullscreen editor, and a rotation mid-composition) and checks positions,
 * sizes, shown views and committed text. Each test changes the screen qualifiers or the
 * "smartmultiwindow_freeform" system setting before it starts or refocuses the harness, and the
 * assertions that follow depend on that order. The drag helper sends raw touch events to the drag
 * handle, and the results are checked against the keyboard's translation and the location
 * KeyboardUtils stores.
 */
package com.baidu.input_bbk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.input_bbk.util.KeyboardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Job 16: the floating keyboard and its drag handle, fullscreen extract editing in landscape, and
 * the keyboard across an orientation change.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowModesTest {

    /**
     * Sends one gesture to the handle: down at (10,10) in its own coordinates, then a move and an
     * up both at (10+dx, 10+dy), 20 ms apart. All three share the down time t, so the view sees
     * one drag rather than separate taps.
     */
    private static void drag(View handle, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    @Test
    public void aFreeformWindowFloatsTheKeyboardAndItsHandleDragsIt() {
        Context app = RuntimeEnvironment.getApplication();
        // A 960 by 540 dp landscape screen; with the freeform setting below, the expected key
        // scale is 360/540, about 0.667, within 0.01.
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land");
        // Written before ImeHarness.start, so the keyboard starts already in floating mode and the
        // handle is shown.
        Settings.System.putInt(app.getContentResolver(), "smartmultiwindow_freeform", 1);
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        View keyboard = h.container();
        View handle = keyboard.findViewById(R.id.tools_drag);
        assertTrue(handle.isShown());
        assertEquals("keys scale as the floating width against a phone's portrait width", 360f / 540,
                ReflectionHelpers.<Float>getField(h.keyboardView(), "iconScale"), 0.01f);
        // The starting translation is recorded so the drag of -30, -40 can be checked relative to
        // it, within half a pixel.
        float x = keyboard.getTranslationX();
        float y = keyboard.getTranslationY();

        drag(handle, -30, -40);
        h.idle();
        assertEquals(x - 30, keyboard.getTranslationX(), 0.5f);
        assertEquals(y - 40, keyboard.getTranslationY(), 0.5f);
        // The dragged position is also stored under POS_FULL with the same x and y as the live
        // translation.
        float[] saved = KeyboardUtils.getKeyboardLocation(app, KeyboardUtils.POS_FULL);
        assertEquals(x - 30, saved[0], 0.5f);
        assertEquals(y - 40, saved[1], 0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the start's delayed redraw
        h.tap("6");
        assertTrue("composing popup", h.ime.candidatePopup.isShowing());
        float top = keyboard.getY();
        keyboard.findViewById(R.id.tools_write).performClick(); // hides the write strip: the keyboard moves down
        h.idle();
        assertTrue(keyboard.getY() > top);
        assertTrue("composing popup dismissed", !h.ime.candidatePopup.isShowing());
        h.tap("66");
        assertEquals("m", h.text());
    }

    /**
     * Covers floating mode being switched on and then off: the back button's text size must return
     * to its first value after the setting is cleared.
     */
    @Test
    public void leavingTheFloatingModeRestoresThePanelButtonText() {
        Context app = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land");
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // The back button inside the candidate keyboard; its text size is only read after the
        // symbol panel has been opened.
        TextView back = h.container().findViewById(R.id.soft_candidate_keyboard).findViewById(R.id.return_btn);
        h.tap("-14"); // the symbol panel
        float normal = back.getTextSize();
        // Turning the setting on alone changes nothing here; the refocus that follows reopens the
        // keyboard, and only then is the smaller text size asserted.
        Settings.System.putInt(app.getContentResolver(), "smartmultiwindow_freeform", 1);
        h.focus(InputType.TYPE_CLASS_TEXT);
        h.tap("-14");
        assertTrue(back.getTextSize() < normal);
        Settings.System.putInt(app.getContentResolver(), "smartmultiwindow_freeform", 0);
        h.focus(InputType.TYPE_CLASS_TEXT);
        h.tap("-14");
        // After freeform is cleared and the field refocused, the size must equal the non-floating
        // value within 0.01.
        assertEquals(normal, back.getTextSize(), 0.01f);
    }

    @Test
    public void inLandscapeTheFullscreenExtractFieldShowsTheText() {
        // Landscape alone is enough for the service to report fullscreen mode here, with no width
        // or height qualifiers.
        RuntimeEnvironment.setQualifiers("land");
        // The field starts holding "hello", so the extract field mirrors it and the taps below
        // append, giving "hellom".
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT, "hello");
        assertTrue(h.ime.isFullscreenMode());
        EditText extract = h.ime.getWindow().getWindow().getDecorView().findViewById(android.R.id.inputExtractEditText);
        assertTrue(extract.isShown());
        assertEquals("hello", extract.getText().toString());
        h.tap("6");
        h.tap("66");
        assertEquals("hellom", h.text());
    }

    @Test
    public void anOrientationChangeKeepsTheKeyboardWorking() {
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        h.tap("6");
        // Only the qualifiers change here; the configuration is then handed to
        // onConfigurationChanged by hand, and idle runs the work it posts.
        RuntimeEnvironment.setQualifiers("land");
        h.ime.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        h.idle();
        assertTrue(h.ime.isInputViewShown());
        // The "6" tapped before the rotation still counts: adding "4" must offer 米 and commit
        // "mi".
        h.tap("4");
        assertTrue(h.candidates().toString(), h.candidates().contains("米"));
        h.tap("66");
        assertEquals("mi", h.text());
    }
}
