/*
 * Starts the input method through ImeHarness and drives the soft keyboard view with synthetic
 * touches at key centres taken from SoftKey bounds. It then checks the layout ids held by
 * InputMethodStateManager and by the view's keyboard field, the field text, and the click and
 * vibration feedback. A shadow of AudioManager counts sound effects in a static counter, which the
 * sound test resets. down() presses a key and advances the main looper for the hold time. liftAt()
 * releases at a screen point, and swipe() sends a horizontal drag.
 */
package com.baidu.input_bbk.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.model.Keyboard;
import com.baidu.input_bbk.model.SoftKey;
import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.thread.EngineThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Jobs 6, 7 (in part), 8 (fling) and 18: the soft keyboards for each field, their keys and
 * long-press popups, delete held and swiped, the fling to the next layout, key sound and vibration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoftKeyboardJobTest.KeyClickAudio.class)
public class SoftKeyboardJobTest {

    /** Counts the key clicks the real AudioManager would play. */
    @Implements(AudioManager.class)
    public static class KeyClickAudio extends ShadowAudioManager {
        /**
         * Static, so the count is shared across tests; only the sound test resets and reads it.
         */
        static int clicks;

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            // Counts each call in place of playing a sound, so a tap that plays its click adds
            // exactly one.
            clicks++;
        }
    }

    private static int shownKeyboard(ImeHarness host) {
        // Reads the layout the view is actually showing, whose id is compared with R.xml ids
        // alongside the state manager's current layout.
        Keyboard keyboard = ReflectionHelpers.getField(host.keyboardView(), "keyboard");
        return keyboard.getId();
    }

    /** Moves the finger from the held key to the screen point (x, y) and lifts it there. */
    private static void liftAt(ImeHarness host, float x, float y) {
        View view = host.keyboardView();
        int[] at = new int[2];
        // The events are built in screen coordinates and shifted by the view's screen origin, so
        // the view gets local positions. For example, a view at (0, 1200) receives the point (300,
        // 1250) as (300, 50).
        view.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            event.offsetLocation(-at[0], -at[1]);
            view.dispatchTouchEvent(event);
        }
        host.idle();
    }

    /**
     * Sends only the down event, at the key's centre. The looper is then advanced by holdMillis so
     * long-press timers fire; a hold of 0 leaves the key pressed without advancing.
     */
    private static void down(ImeHarness host, String key, long holdMillis) {
        SoftKey k = host.key(key);
        long t = SystemClock.uptimeMillis();
        host.keyboardView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                (k.mLeft + k.mRight) / 2f, (k.mTop + k.mBottom) / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
    }

    @Test
    public void eachFieldTypeShowsItsKeyboardAndItsKeysTypeWhatTheySay() {
        ImeHarness host = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // Each pair is an input type and the layout it must show, checked both in the state
        // manager and in the view. The last pair is the email field, so the key taps that follow
        // land there.
        int[][] fields = {
                {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, R.xml.skb_uri},
                {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.xml.skb_text_password},
                {InputMethodStateManager.INPUT_TYPE_MMS, R.xml.skb_mms_phone},
                {InputType.TYPE_CLASS_PHONE, R.xml.skb_num},
                {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, R.xml.skb_email},
        };
        EditText field = null;
        for (int[] type : fields) {
            field = host.focus(type[0]);
            assertEquals(type[1], InputMethodStateManager.getInstance().getCurrentSkb());
            assertEquals(type[1], shownKeyboard(host));
        }
        for (String key : new String[] {"h", "i", "@", ".com", "."}) {
            host.tap(key);
        }
        assertEquals("hi@.com.", field.getText().toString());

        field = host.focus(InputType.TYPE_CLASS_PHONE);
        for (String key : new String[] {"1", "2", "+", "-"}) {
            host.tap(key);
        }
        for (SoftKey key : host.keys()) {
            if (key.getKeyCode() == 7) { // "0"; the name "0" would find the symbol column's key
                long t = SystemClock.uptimeMillis();
                float x = (key.mLeft + key.mRight) / 2f;
                float y = (key.mTop + key.mBottom) / 2f;
                // Down and up are sent directly with the same time; host.idle after the loop lets
                // the commit reach the field.
                host.keyboardView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                host.keyboardView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        host.idle();
        assertEquals("12+-0", field.getText().toString());
    }

    @Test
    public void longPressPopupsCommitThePick() {
        ImeHarness phone = ImeHarness.start(InputType.TYPE_CLASS_PHONE);
        // A 1000 ms hold shows numPopupView. Releasing over child 1 must commit exactly that
        // cell's text.
        down(phone, "2", 1000);
        ViewGroup cells = ReflectionHelpers.getField(phone.keyboardView(), "numPopupView");
        assertTrue(cells.isShown());
        TextView above = (TextView) cells.getChildAt(1);
        int[] at = new int[2];
        above.getLocationOnScreen(at);
        liftAt(phone, at[0] + above.getWidth() / 2f, at[1] + above.getHeight() / 2f);
        assertEquals(above.getText().toString(), phone.text());

        EditText mail = phone.focus(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        SoftKeyboardView keys = phone.keyboardView();
        down(phone, "@", 1000);
        assertTrue(keys.isListShowing());
        int[] screen = new int[2];
        int[] window = new int[2];
        keys.getLocationOnScreen(screen);
        keys.getLocationInWindow(window);
        // popupX and popupY are in window coordinates. Adding the screen-minus-window offset turns
        // them into the screen point liftAt expects, and 2 px more lands just inside the first
        // item.
        int x = ReflectionHelpers.getField(keys, "popupX");
        int y = ReflectionHelpers.getField(keys, "popupY");
        liftAt(phone, x + 2 + screen[0] - window[0], y + 2 + screen[1] - window[1]);
        assertEquals("the first item of the \"@\" list", "@126.com", mail.getText().toString());
    }

    @Test
    public void heldLetterTypesItsDigitAloneAndMmsLanguageKeySwitchesAfterANumberField() {
        ImeHarness host = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        host.tap("中/英");
        // After the language key, holding w for 1000 ms types only 2, with no letter beside it.
        host.press("w", 1000);
        assertEquals("2", host.text());
        // A number field is focused before the MMS field, and the language key in the MMS field
        // must still switch to the T9 pinyin layout.
        host.focus(InputType.TYPE_CLASS_NUMBER);
        host.focus(InputMethodStateManager.INPUT_TYPE_MMS);
        host.tap("中/英");
        assertEquals(R.xml.skb_pinyin_t9, shownKeyboard(host));
    }

    @Test
    public void backspaceDeletesTheCharacterBeforeTheCursor() {
        ImeHarness host = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        host.field.setText("abc");
        // The cursor sits between b and c, so one delete removes b and leaves ac.
        host.field.setSelection(2);
        host.tap("67");
        assertEquals("ac", host.text());
    }

    @Test
    public void deleteHeldDeletesFasterTheLongerItIsHeld() {
        ImeHarness host = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // A 400-char array starts as NUL chars, and replace turns them into 400 x's.
        host.field.setText(new String(new char[400]).replace('\0', 'x'));
        host.field.setSelection(400);
        down(host, "67", 0);
        int[] length = new int[7];
        // 120 steps of 50 ms make 6 s, and each step runs both the main looper and the engine
        // thread's looper. Every 20th step stores the length in slots 1 to 6. Slot 0 is set
        // afterwards to the starting 400, so the first and sixth seconds can be compared, for
        // example 5 deleted then at least 10.
        for (int step = 1; step <= 120; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shadowOf(EngineThread.getHandler().getLooper()).idle();
            if (step % 20 == 0) {
                length[step / 20] = host.text().length();
            }
        }
        length[0] = 400;
        int firstSecond = length[0] - length[1];
        int lastSecond = length[5] - length[6];
        assertTrue(firstSecond > 0);
        assertTrue("deleted " + firstSecond + " then " + lastSecond, lastSecond >= 2 * firstSecond);
    }

    @Test
    public void swipeOnDeleteClearsTheComposingText() {
        ImeHarness host = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        host.tap("6");
        host.tap("4");
        assertTrue(KeyEventResponser.getInstance().isSkbActive());
        SoftKeyboardView keys = host.keyboardView();
        View container = (View) keys.getParent();
        SoftKey delete = host.key("67");
        float x = (delete.mLeft + delete.mRight) / 2f;
        // The swipe goes to the parent container, so the key's y is shifted by the keyboard's top.
        // The drag runs 100 px to the left.
        float y = (delete.mTop + delete.mBottom) / 2f + keys.getTop();
        swipe(container, x, y, -100);
        host.idle();
        assertFalse(KeyEventResponser.getInstance().isSkbActive());
        assertEquals("", host.text());
    }

    /**
     * Down at (x, y), five moves 10 ms apart each covering a fifth of dx, and an up at x + dx
     * after 60 ms.
     */
    private static void swipe(View view, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void flingSwitchesToTheNextLayout() {
        ImeHarness host = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        assertEquals(R.xml.skb_pinyin_t9, shownKeyboard(host));
        SoftKeyboardView keys = host.keyboardView();
        // Starts at 80% of the keyboard's width and drags left by 60% of it, which must move from
        // the T9 layout to the QWERTY one.
        swipe((View) keys.getParent(), keys.getWidth() * 0.8f, keys.getTop() + keys.getHeight() / 2f,
                -keys.getWidth() * 0.6f);
        host.idle();
        assertEquals(R.xml.skb_pinyin_qwerty, InputMethodStateManager.getInstance().getCurrentSkb());
        assertEquals(R.xml.skb_pinyin_qwerty, shownKeyboard(host));
    }

    @Test
    public void keyPressPlaysTheClickAndVibratesWhenSwitchedOn() {
        ImeHarness host = ImeHarness.start(InputType.TYPE_CLASS_PHONE);
        Context app = RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        IMESettings.setBoolFlag(IMESettings.FlagName.PREF_BASIC_SOUND, false);
        IMESettings.setBoolFlag(IMESettings.FlagName.PREF_BASIC_VIBRATE, false);
        // The counter is reset after both flags are off, so only this tap is counted.
        KeyClickAudio.clicks = 0;
        host.tap("5");
        assertEquals(0, KeyClickAudio.clicks);
        assertFalse(shadowOf(vibrator).isVibrating());

        IMESettings.setBoolFlag(IMESettings.FlagName.PREF_BASIC_SOUND, true);
        IMESettings.setBoolFlag(IMESettings.FlagName.PREF_BASIC_VIBRATE, true);
        host.tap("5");
        assertEquals(1, KeyClickAudio.clicks);
        // A stored pattern shows that the vibrator was asked to vibrate. Both taps typed, so the
        // field holds 55 whatever the feedback settings.
        assertNotNull(shadowOf(vibrator).getPattern());
        assertEquals("55", host.text());
    }
}
