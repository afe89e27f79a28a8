/*
 * Starts the keyboard under different first-use conditions and checks which dialog it shows and
 * what each button leads to. shownDialog advances the main looper and returns the latest dialog,
 * asserting that it is showing; click presses a button and idles so the button's effects run. The
 * consent tests call NetworkUtil.applySettings first. The permission test starts without grants
 * and reads the activities that were started. The engine test makes the engine's data path
 * unreadable, and tearDown clears the static ImeCore.isImeCoreBad flag so that state does not
 * carry into the next test.
 */
package com.baidu.input_bbk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.widget.TextView;

import com.baidu.input.Global;
import com.baidu.input.ImeCore;
import com.baidu.input_bbk.compatible.permissions.PermissionsActivity;
import com.baidu.input_bbk.download.NetworkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Job 20: the first-use dialogs of the keyboard: network consent, missing permissions, and the
 * install prompt for a broken engine.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstUseDialogsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ImeCore.isImeCoreBad = false;
    }

    /** The dialogs show once the keyboard window has its token, 50 ms after the start. */
    private AlertDialog shownDialog() {
        // 100 ms is twice the 50 ms delay, leaving a margin before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets anything the click posts run before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstUseAsksForNetworkConsentAndTheAnswerGatesTheNetwork() {
        NetworkUtil.applySettings();
        ImeHarness.start(InputType.TYPE_CLASS_TEXT);

        AlertDialog dialog = shownDialog();
        assertEquals(app.getString(R.string.security_text), shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // A positive answer leaves the network setting enabled; the next test shows that a
        // negative answer leaves it off.
        assertTrue(NetworkUtil.isSettingsEnabled());
    }

    @Test
    public void refusedConsentKeepsTheNetworkOff() {
        NetworkUtil.applySettings();
        ImeHarness.start(InputType.TYPE_CLASS_TEXT);

        click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(NetworkUtil.isSettingsEnabled());
    }

    @Test
    public void missingPermissionsAreRequestedAndExplained() {
        ImeHarness.startWithoutPermissions(InputType.TYPE_CLASS_TEXT);

        // The request activity is started at keyboard start, before the explaining dialog is
        // looked at.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());
        AlertDialog dialog = shownDialog();
        // The phone and storage names must appear next to each other, in that order, within the
        // message.
        String names = app.getString(R.string.permission_phone) + app.getString(R.string.permission_storage);
        assertTrue(shadowOf(dialog).getMessage().toString().contains(names));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the app's details screen in system settings, which is the next
        // activity started after the request.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void brokenEngineShowsTheInstallPrompt() {
        // A directory sits at the path of the first install file, so reading that file fails.
        new File(app.getFilesDir(), Global.installFiles[0]).mkdirs(); // the engine's data file can't be read
        ImeHarness.start(InputType.TYPE_CLASS_TEXT);

        AlertDialog dialog = shownDialog();
        TextView download = dialog.findViewById(R.id.autoinstall_download);
        assertEquals(app.getString(R.string.autoinstall_download_text1), download.getText().toString());
        // The negative button dismisses the install prompt.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }
}
