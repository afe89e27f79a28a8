package com.baidu.input_bbk.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.input_bbk.model.SoftKey;
import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Job 16, one-hand keyboard: a drag in from the screen's left edge shrinks the soft keyboard and
 * shows the side panel on the other side; the panel's recover button brings the full keyboard
 * back. Both choices persist in the system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class OneHandKeyboardTest {

    private static void drag(View view, float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 100, 0));
        }
    }

    @Test
    public void edgeDragShrinksTheKeyboardAndRecoverRestoresIt() {
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(settings, "onehand", 1);
        ImeHarness host = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        KeyboardLayoutContainer container = host.container();
        // Robolectric's window manager reports no display size; a 6-inch screen arms the gesture.
        ReflectionHelpers.setField(container, "screenDiagonal", 6.0);
        View keyboard = container.findViewById(R.id.soft_keyboard_container);

        drag(container, 5, 60, 120, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, Settings.System.getInt(settings, "VivoKeyboard", 0));
        assertEquals("dragged from the left", 1, Settings.System.getInt(settings, "handGesture", 0));
        assertTrue(keyboard.getScaleX() < 1f);
        View panel = container.findViewById(R.id.soft_keyboard_right);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1, InputMethodStateManager.getInstance().getExtraFlag());

        container.findViewById(R.id.right_button_recover).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, Settings.System.getInt(settings, "VivoKeyboard", 1));
        assertEquals(1f, keyboard.getScaleX(), 0.001f);
        assertEquals(0, InputMethodStateManager.getInstance().getExtraFlag());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi") // a 6-inch phone: the size the small keyboard is offered on
    public void smallKeyboardTypesFromItsBottomRow() {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "onehand", 1);
        ImeHarness host = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        drag(host.container(), 5, 60, 120, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(host.container().findViewById(R.id.soft_keyboard_container).getScaleY() < 1f);

        // A touch on the input window where the shrunk keyboard shows its space key.
        SoftKey space = host.key("空格");
        int[] at = {(space.mLeft + space.mRight) / 2, (space.mTop + space.mBottom) / 2};
        host.keyboardView().transformFromViewToWindowSpace(at);
        ImeHarness.touch(host.ime.getWindow().getWindow().getDecorView(), at[0], at[1]);
        host.idle();
        assertEquals(" ", host.text());
    }
}
