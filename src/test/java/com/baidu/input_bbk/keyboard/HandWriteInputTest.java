/*
 * Switches the keyboard to the half-screen or full-screen handwriting pad through
 * KeyEventResponser, then advances both the main looper and the harness. It lays the pad out at a
 * fixed size and feeds it synthetic horizontal strokes as touch events. tapCandidate waits for
 * recognition and then selects the word by its position in the candidate list. The other two tests
 * check that a key's styled label can be replaced, and that the mode chosen in SettingsHwMode
 * reaches both the pad's hint text and the engine's recognize mode.
 */
package com.baidu.input_bbk.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.input_bbk.compatible.handwriting.HandwritingEngine;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.SettingsHwMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * Job 11: on the half-screen pad and on the full-screen pad two horizontal strokes give 二 among
 * the candidates, and a tap on it commits it.
 */
@RunWith(RobolectricTestRunner.class)
public class HandWriteInputTest {

    /** Lays a view out at the given size, as its window would. */
    private static void layout(View view, int width, int height) {
        // The width is exact and the height is only a maximum, so the view takes the full width
        // but may measure shorter. Layout then places it at its measured size from the origin,
        // which the stroke coordinates rely on.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Sends one down event, then a move every 40 px from fromX while x stays at or below toX, then
     * an up at toX. Event times are the down time plus the x value. For example, 60 to 400 gives
     * moves at 60, 100, …, 380 and an up at 400 after 400 ms.
     */
    private static void stroke(View pad, int fromX, int toX, int y) {
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int x = fromX; x <= toX; x += 40) {
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + toX, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Lets the main looper's clock run forward before the harness idles, so delayed messages such
     * as recognition timers get their turn.
     */
    private static void runFor(ImeHarness field, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        field.idle();
    }

    private static void tapCandidate(ImeHarness field, String word) {
        // The wait lets recognition post its candidates; the assertion message prints the whole
        // list if the word is missing.
        runFor(field, 400);
        List<String> candidates = field.candidates();
        assertTrue(candidates.toString(), candidates.contains(word));
        // Picks by index, using the first match indexOf returns, and then waits 500 ms more for
        // the commit to reach the field.
        KeyEventResponser.getInstance().setSortOrder(candidates.indexOf(word));
        runFor(field, 500);
    }

    @Test
    public void halfScreenPadCommitsTwoStrokesAsEr() {
        ImeHarness field = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        KeyEventResponser.getInstance().sendSkbSwitch(R.id.hand_write_container, R.id.half_hand_write_container);
        runFor(field, 300);
        // The half-screen pad lives inside the container, so the container is laid out before the
        // pad is looked up and stroked.
        layout(field.container(), 1080, 1500);
        View pad = field.container().findViewById(R.id.handwrite_view);
        // Two strokes of equal span, 50 px apart vertically, make two parallel horizontal lines.
        stroke(pad, 60, 400, 60);
        stroke(pad, 60, 400, 110);
        tapCandidate(field, "二");
        assertEquals("二", field.text());
    }

    @Test
    public void fullScreenPadCommitsTwoStrokesAsEr() {
        ImeHarness field = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        KeyEventResponser.getInstance().sendSkbSwitch(R.id.hand_write_container, R.id.full_hand_write_container);
        runFor(field, 600);
        HandWriteSkbContainer container = (HandWriteSkbContainer) field.container().findViewById(R.id.hand_write_container);
        // The full-screen pad is shown in a popup window, and strokes go to its previewView rather
        // than to the container.
        assertTrue(container.popupWindow.isShowing());
        layout(container.previewView, 1080, 1900);
        stroke(container.previewView, 200, 800, 300);
        stroke(container.previewView, 200, 800, 500);
        tapCandidate(field, "二");
        assertEquals("二", field.text());
    }

    @Test
    public void aKeyGivenANewStyledLabelShowsIt() {
        ImeHarness field = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        KeyEventResponser.getInstance().sendSkbSwitch(R.id.hand_write_container, R.id.full_hand_write_container);
        runFor(field, 600);
        SoftKeyButton key = (SoftKeyButton) field.container().findViewById(R.id.full_handwrite_btn1_1);
        // Set twice so the test shows that the second label replaces the first one instead of
        // keeping it.
        key.setStyledLabel("，。");
        key.setStyledLabel("、；：");
        assertEquals("、；：", key.getText().toString());
    }

    @Test
    public void theModeChosenInSettingsIsTheOneThePadUses() {
        SettingsHwMode screen = Robolectric.buildActivity(SettingsHwMode.class).setup().get();
        // The mode is chosen before the keyboard starts, so the pad and the engine pick it up when
        // they are created.
        screen.findPreference("set_hw_continuity_write").performClick(screen.getPreferenceScreen());
        ImeHarness field = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        KeyEventResponser.getInstance().sendSkbSwitch(R.id.hand_write_container, R.id.half_hand_write_container);
        runFor(field, 300);
        View pad = field.container().findViewById(R.id.handwrite_view);
        assertEquals(field.ime.getString(R.string.set_hw_continuity), ReflectionHelpers.getField(pad, "hintText"));
        // The engine's recognizeMode field must hold 12 after the continuous-writing choice.
        assertEquals(12, (int) ReflectionHelpers.getField(HandwritingEngine.getInstance(), "recognizeMode"));
    }
}
