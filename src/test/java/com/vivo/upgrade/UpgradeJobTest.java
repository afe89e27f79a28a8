/*
 * Runs the in-app upgrade flow from start to end under Robolectric. Each test publishes a package
 * entry to UpgradeServer, starts a check (from a fired alarm, from the settings screen, or by
 * running a download task directly), and then follows the notifications, started intents, dialog
 * views, files and toasts that result. setUp puts the emulated device into a known state:
 * permissions granted, a default input method, a connected Wi-Fi network, and mounted external
 * storage with free space. Checks and downloads finish asynchronously, so tests wait through
 * waitFor, which pumps the main looper until a condition holds, and through nextStarted, which
 * drains started activities until one matches.
 */
package com.vivo.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.SettingsMain;
import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.download.DownloadThreadTask;
import com.vivo.upgradelibrary.sharedpreferences.ModifySharedPreferencesManager;
import com.vivo.upgradelibrary.upmode.VivoUpgradeActivityDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.UpgradeServer;

/**
 * Job 34: alarm, query, notification, settings, upgrade dialog, download with MD5 check, install
 * prompt. The upgrade's native libraries are the host's part (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

    /**
     * Set anew by each setUp from the Robolectric runtime.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so that no test depends on answering a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.baidu.input_bbk.service/.PinyinIME");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Runs after the shadowed connectivity is set, so NetworkUtil reads a connected Wi-Fi
        // network rather than the emulator's default.
        NetworkUtil.refreshNetState(app, null);
        NetworkUtil.refreshSettings();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000 total, free and available blocks for the external storage directory, so
        // any free-space query there sees room rather than zero.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // The upgrade library keeps its state in statics; each test starts it afresh.
        UpgrageModleHelper.sContext = app;
        ModifySharedPreferencesManager.getInstance().init(app);
        VivoUpgradeActivityDialog.resetActivityState();
        VivoUpgradeActivityDialog.handleRemoveActivityState();
        // Started last, after all device state is ready; a test that needs the server down stops
        // it itself.
        UpgradeServer.start();
    }

    @After
    public void tearDown() {
        UpgradeServer.stop();
    }

    /**
     * Runs up to 500 rounds of idling the main looper and sleeping 10 ms, which is at least 5
     * seconds in all. The final assert makes a condition that never became true fail the test
     * instead of being silently ignored.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Tests publish this value plus one to offer a newer version, or this value itself to offer
     * none.
     */
    private int versionCode() throws Exception {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    /**
     * The one-element array lets the lambda store its match, since a lambda cannot assign to a
     * local variable. Intents started before the match are taken off the queue and discarded.
     */
    private Intent nextStarted(final String className) throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Draining stops once a match is found, so intents started after it stay queued for
            // the next call. An intent with a component matches by class name; one without a
            // component matches by action, as the ACTION_VIEW install prompt does.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null;) {
                if (i.getComponent() != null ? className.equals(i.getComponent().getClassName()) : className.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private String text(VivoUpgradeActivityDialog dialog, String idName) {
        // The dialog's view ids are resolved by resource type and name at run time, not through a
        // generated R class.
        TextView view = dialog.findViewById(VivoUpgradeActivityDialog.getIdByName(dialog, "id", idName));
        return view.getText().toString();
    }

    @Test
    public void alarmNotifiesAndSettingsDownloadsCheckedPackageAndPromptsInstall() throws Exception {
        // The version code is one above the installed one, so the check finds a newer version;
        // "9.9" is the name the dialog must show.
        UpgradeServer.publish(app.getPackageName(), versionCode() + 1, "9.9", 1, "新功能");

        UpdateAlarmScheduler.getInstance().scheduleCheck(app, UpdateAlarmScheduler.ONE_DAY_MILLIS);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the scheduled alarm at once instead of letting a day pass.
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.vivo_upgrade_app_new_version_fornotification),
                shadowOf(notification).getContentTitle().toString());

        // Builds SettingsMain from the intent saved in the notification's PendingIntent, the same
        // way a tap on the notification would.
        Intent settings = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(SettingsMain.class, settings).setup();
        Intent dialogIntent = nextStarted(VivoUpgradeActivityDialog.class.getName());
        ActivityController<VivoUpgradeActivityDialog> controller =
                Robolectric.buildActivity(VivoUpgradeActivityDialog.class, dialogIntent).setup();
        final VivoUpgradeActivityDialog dialog = controller.get();
        assertEquals("版本：9.9", text(dialog, "vivo_upgrade_version"));
        assertEquals("更新", text(dialog, "vivo_upgrade_ok"));

        // The first click starts the download. The dialog then shows the install message and
        // relabels the same button.
        dialog.findViewById(VivoUpgradeActivityDialog.getIdByName(dialog, "id", "vivo_upgrade_ok")).performClick();
        final View installMessage = dialog.findViewById(VivoUpgradeActivityDialog.getIdByName(dialog, "id", "vivo_upgrade_install_message"));
        waitFor(() -> installMessage.getVisibility() == View.VISIBLE);
        assertEquals("安装", text(dialog, "vivo_upgrade_ok"));
        // A non-empty file under the library's download path, named after the package, shows the
        // download finished.
        String apk = UpgradeModleConfig.getInstance().DOWNLOAD_FILE_PATH + app.getPackageName() + ".apk";
        assertTrue(new File(apk).length() > 0);

        // The second click on the same button now starts an ACTION_VIEW intent on the downloaded
        // APK.
        dialog.findViewById(VivoUpgradeActivityDialog.getIdByName(dialog, "id", "vivo_upgrade_ok")).performClick();
        Intent install = nextStarted(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(app.getPackageName() + ".apk"));
    }

    @Test
    public void downloadKeepsOtherFilesInTheDownloadFolder() throws Exception {
        UpgradeServer.publish(app.getPackageName(), versionCode() + 1, "9.9", 1, "新功能");
        // An unrelated file is placed in the download folder first, so the test can show the
        // download leaves it in place.
        String dir = app.getCacheDir().getPath() + "/upgrade/";
        new File(dir).mkdirs();
        File other = new File(dir, "notes.txt");
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write("keep".getBytes("UTF-8"));
        }

        DownloadThreadTask task = new DownloadThreadTask.Builder("http://appupgrade.example/upapk/" + app.getPackageName()
                + "_" + (versionCode() + 1) + ".apk", app.getPackageName() + ".apk", 0).setApkPath(dir).build();
        task.start();
        // join waits for the download thread to end. The idle that follows runs any work the task
        // posted to the main looper before the assertions.
        task.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(dir, app.getPackageName() + ".apk").length() > 0);
        assertTrue(other.exists());
    }

    private void checkFromSettings() throws InterruptedException {
        // Simulates a tap on the "set_upgrade" preference by calling onPreferenceTreeClick
        // directly.
        SettingsMain settings = Robolectric.buildActivity(SettingsMain.class).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        settings.onPreferenceTreeClick(screen, screen.findPreference("set_upgrade"));
    }

    @Test
    public void settingsCheckWithNewerVersionShowsTheDialog() throws Exception {
        UpgradeServer.publish(app.getPackageName(), versionCode() + 1, "9.9", 1, "新功能");
        checkFromSettings();
        nextStarted(VivoUpgradeActivityDialog.class.getName());
    }

    @Test
    public void settingsCheckWithoutNewerVersionSaysLatest() throws Exception {
        // Publishing the installed version code itself means no newer version exists, so the
        // expected answer is the latest-version toast.
        UpgradeServer.publish(app.getPackageName(), versionCode(), "1.0", 1, "");
        checkFromSettings();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.msg_latest_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsCheckWithServerDownSaysQueryFailed() throws Exception {
        // Stops the server before the check so the query cannot reach it. tearDown then calls stop
        // a second time.
        UpgradeServer.stop();
        checkFromSettings();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The expected text is resolved by name with type "string", in the same way the view ids
        // are resolved.
        assertEquals(app.getString(VivoUpgradeActivityDialog.getIdByName(app, "string", "vivo_upgrade_query_failed")),
                ShadowToast.getTextOfLatestToast());
    }
}
