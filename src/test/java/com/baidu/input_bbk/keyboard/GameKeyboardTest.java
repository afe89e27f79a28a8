package com.baidu.input_bbk.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;

import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.IMESettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 25: in a whitelisted game, in landscape, the keyboard floats with the game quick bar while
 * the game keyboard setting is on, and stays the common keyboard while it is off.
 */
@RunWith(RobolectricTestRunner.class)
public class GameKeyboardTest {

    /** Starts the keyboard, then focuses a field of the game as the system restarts input. */
    private static int quickBarIn(String gamePackage) {
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land");
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        h.focus(InputType.TYPE_CLASS_TEXT, gamePackage);
        h.show();
        QuickBarView bar = h.container().findViewById(R.id.candidate_area_hz).findViewById(R.id.candidate_quick_view);
        return ReflectionHelpers.getField(bar, "quickBarMode");
    }

    @Test
    public void aWhitelistedGameGetsTheGameQuickBar() {
        assertEquals(QuickBarView.MODE_GAME, quickBarIn("com.tencent.tmgp.sgame"));
    }

    @Test
    public void withTheGameKeyboardOffTheGameGetsTheCommonQuickBar() {
        IMESettings.setGameKeyboard(false);
        assertEquals(QuickBarView.MODE_COMMON, quickBarIn("com.tencent.tmgp.sgame"));
    }
}
