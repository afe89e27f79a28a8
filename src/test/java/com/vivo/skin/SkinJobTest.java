package com.vivo.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.input_bbk.service.ImeHarness;
import com.baidu.input_bbk.service.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Job 35: the dark skin loaded at start recolours the keyboard's views and switches back. */
@RunWith(RobolectricTestRunner.class)
public class SkinJobTest {

    @Test
    public void darkSkinRecoloursViewsAndSwitchesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 500 && SkinManager.getInstance().getResources() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImeHarness keyboard = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        ViewGroup composing = (ViewGroup) keyboard.ime.getLayoutInflater().inflate(R.layout.composing_layout, null);
        TextView text = (TextView) composing.getChildAt(0);
        int host = app.getResources().getColor(R.color.text_color);
        assertNotEquals(host, 0xffe8e8e8);

        SkinManager.getInstance().switchToDefault();
        assertEquals(host, text.getCurrentTextColor());
        SkinManager.getInstance().applySkin();
        assertEquals(0xffe8e8e8, text.getCurrentTextColor());
        SkinManager.getInstance().switchToDefault();
        assertEquals(host, text.getCurrentTextColor());
    }
}
