/*
 * Checks the dark skin: it is loaded in the background when the application starts, recolours the
 * keyboard's views while the window is freeform, and the keyboard switches back once freeform is
 * turned off. The first test waits for the skin's resources, then compares a composing-bar text
 * colour before and after a hide, refocus and show. The second rebuilds the SkinManager singleton
 * and checks that a reload that cannot find the skin file leaves the loaded skin active.
 */
package com.vivo.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Job 35: the dark skin loaded at start recolours the keyboard's views in a freeform window, and a field outside it switches back. */
@RunWith(RobolectricTestRunner.class)
public class SkinJobTest {

    @Test
    public void darkSkinRecoloursViewsInAFreeformWindowAndSwitchesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits up to 500 rounds of 10 ms, about 5 seconds, for the background load; each round
        // also idles the main looper so the load's callback can deliver the resources.
        for (int i = 0; i < 500 && SkinManager.getInstance().getResources() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A 960×540 dp landscape screen together with the freeform setting below puts the keyboard
        // in a freeform window.
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land");
        Settings.System.putInt(app.getContentResolver(), "smartmultiwindow_freeform", 1);
        ImeHarness keyboard = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // Inflated through the service's own inflater, so the colour read back is the one the
        // keyboard's views get.
        ViewGroup composing = (ViewGroup) keyboard.ime.getLayoutInflater().inflate(R.layout.composing_layout, null);
        TextView text = (TextView) composing.getChildAt(0);
        assertEquals(0xffe8e8e8, text.getCurrentTextColor());

        // The same TextView is checked after the hide, refocus and show, so the colour must change
        // on views already inflated.
        Settings.System.putInt(app.getContentResolver(), "smartmultiwindow_freeform", 0);
        keyboard.ime.requestHideSelf(0);
        keyboard.focus(InputType.TYPE_CLASS_TEXT);
        keyboard.show();
        assertEquals(app.getResources().getColor(R.color.text_color), text.getCurrentTextColor());
    }

    @Test
    public void aFailedReloadKeepsTheLoadedSkin() {
        // Clears the singleton so getInstance() builds a new manager, which then loads the skin
        // through the inline executor.
        ReflectionHelpers.setStaticField(SkinManager.class, "instance", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SkinManager skins = SkinManager.getInstance();
        skins.reloadSkin();
        ShadowLooper.idleMainLooper();
        assertTrue(skins.isSkinActive());

        // With the skin file deleted, the second reload has nothing to read; the manager keeps the
        // skin it already loaded, and applying it still leaves it active.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), skins.skinFileName).delete();
        skins.reloadSkin();
        ShadowLooper.idleMainLooper();
        skins.applySkin();
        assertTrue(skins.isSkinActive());
    }
}
