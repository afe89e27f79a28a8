/*
 * Each test runs a permission request to its end. request() resets the manager singleton and asks
 * for contacts access with a callback that stores the outcome. It then builds PermissionsActivity
 * from the intent the manager started and checks that it asked for exactly that permission. The
 * tests then feed a granted or denied result to the activity, or grant what the settings screen
 * asked for. Finally they check the callback, the next activity started and the engine's
 * initialized flag.
 */
package com.baidu.input_bbk.compatible.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.settings.SettingsMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 30: a permission request goes through PermissionsActivity and its result back to the
 * caller; a granted request lets the engine start, a denied one leads to the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
    private static final String CONTACTS = Manifest.permission.READ_CONTACTS;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Boolean rather than boolean: null means the callback never ran, so assertEquals with TRUE or
     * FALSE also proves that it ran.
     */
    private Boolean result;

    private PermissionsActivity request() {
        // The manager is a process-wide singleton: drop the one an earlier test made.
        ReflectionHelpers.setStaticField(PermissionManager.class, "instance", null);
        PermissionManager.getInstance(app).requestPermissions(new PermissionCallback() {
            @Override
            public void onResult(String[] permissions, boolean allGranted) {
                result = allGranted;
            }
        }, null, CONTACTS);
        // The request does not return the activity, so the intent it started is taken from the
        // shadow application.
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup takes the activity through create, start, resume and visible; the request it makes
        // is read right after.
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Exactly one permission, contacts, in the request.
        assertArrayEquals(new String[]{CONTACTS}, asked.requestedPermissions);
        return activity;
    }

    @Test
    public void grantedRequestIsReportedAndTheHostCloses() {
        PermissionsActivity activity = request();
        // Granted in the shadow first, so a check of the real permission state agrees with the
        // result passed in.
        shadowOf(app).grantPermissions(CONTACTS);
        // The activity's own requestCode is passed back, so the result matches the request it
        // made.
        activity.onRequestPermissionsResult(activity.requestCode, new String[]{CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Boolean.TRUE, result);
        // Once it has reported, the activity finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedRequestLeadsToTheAppSettings() {
        PermissionsActivity activity = request();
        activity.onRequestPermissionsResult(activity.requestCode, new String[]{CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial reaches the callback before any dialog is answered.
        assertEquals(Boolean.FALSE, result);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's posted work start the settings activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opens on this app's own details, by package URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsStartTheEngineOnceGranted() {
        // Destroying the engine first leaves initialized false, which an earlier test may have
        // left true.
        SkbEngine.getInstance().onDestroy();
        SettingsMain main = Robolectric.buildActivity(SettingsMain.class).setup().get();
        // Still false while the permission request is pending.
        assertFalse(SkbEngine.initialized);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Granting in the shadow before the callback keeps the real permission state in line with
        // the results.
        shadowOf(app).grantPermissions(asked);
        main.onRequestPermissionsResult(0, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once every permission is granted, the settings screen starts the engine.
        assertTrue(SkbEngine.initialized);
    }
}
