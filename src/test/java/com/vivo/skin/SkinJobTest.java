package com.vivo.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.baidu.input_bbk.service.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 35: the dark skin loaded at start is applied and switched back. */
@RunWith(RobolectricTestRunner.class)
public class SkinJobTest {

    static void awaitSkin() throws InterruptedException {
        for (int i = 0; i < 500 && SkinManager.getInstance().getResources() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void darkSkinChangesColoursAndSwitchesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        awaitSkin();
        SkinManager skin = SkinManager.getInstance();
        assertTrue(skin.isSkinActive());
        int host = app.getResources().getColor(R.color.text_color);
        skin.switchToDefault();
        assertEquals(host, skin.getColor(R.color.text_color));
        skin.applySkin();
        assertEquals(0xffe8e8e8, skin.getColor(R.color.text_color));
        assertNotEquals(host, 0xffe8e8e8);
    }
}
