/*
 * Runs app upgrade checks through the vivo upgrade library from a lazily built singleton.
 * checkUpgrade first loads two native libraries. It then either starts an interactive query, whose
 * result UpgradeQueryHandler turns into a download flow, or a quiet progress query, whose result
 * UpgradeQueryCallback turns into a status-bar notice. That notice is rate-limited by counters in
 * the "upgrade_info" preferences, the same file UpdateAlarmScheduler uses for its check time.
 * Callers can register statusListener to hear query results and can ask the library to save and
 * later recover its upgrade state.
 */
package com.vivo.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.settings.SettingsMain;
import com.baidu.input_bbk.util.Logger;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;

import java.lang.ref.SoftReference;

/**
 * 检测升级任务类，单例模式
 */
public class UpgradeManager {

    private final String TAG = "PinyinIME.APKUpgradeManager";
    // vivo升级能力的库
    private final String waveLibName = "vivo_upgrade_wave";
    private final String patchLibName = "BspatchApk";

    /**
     * Same file name that UpdateAlarmScheduler uses, so clearPrefs also erases the stored last
     * check time.
     */
    private final String prefsName = "upgrade_info";
    private final String lastNotifyTimeKey = "last_notify_time";
    /**
     * Suffixed with the version code so each version keeps its own count, e.g. version 120 uses
     * the key "has_notified_count120".
     */
    private final String notifiedCountKey = "has_notified_count";
    public static final String ACTION_UPGRADE = "com.baidu.input_bbk.service.action_upgrade";
    /**
     * Cap on notices per version code, checked by shouldShowNotification.
     */
    private int maxNotifyCount = 3;
    private final int notifyLimit = 3;
    public static final String EXTRA_UPGRADE_NOTIFY = "vivo_upgrade_notify";

    /**
     * Modes accepted by checkUpgrade; values outside 0 to 3 are ignored.
     */
    public static final int CHECK_MODE_FULL = 0;
    public static final int CHECK_MODE_SILENT = 1;
    public static final int CHECK_MODE_DEFAULT = 2;
    public static final int CHECK_MODE_QUERY = 3;

    public static final long TEN_MINUTES_MILLIS = 10 * 60 * 1000;
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    public static final long TWO_DAYS_MILLIS = 2 * 24 * 60 * 60 * 1000;

    /**
     * One id is used for every upgrade notice, so a new notice takes the place of the previous one
     * and queryUpgrade can clear it.
     */
    private static int NOTIFICATION_ID = 234868463;

    private static UpgradeManager instance = null;
    /**
     * Package-private so UpgradeQueryHandler can read it; while null, query results are not
     * reported to anyone.
     */
    UpgradeStatusListener statusListener = null;

    /**
     * 退出应用回调
     */
    private UpgrageModleHelper.OnExitApplicationCallback ecallback = new UpgradeExitCallback(this);

    /**
     * Returns 0 if the key is missing; getIntPref below follows the same rule.
     */
    private long getLongPref(Context context, String key){
        long vaule = 0;
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        if (prefs != null) {
            vaule = prefs.getLong(key, 0);
        }
        return vaule;
    }
    private int getIntPref(Context context, String key){
        int vaule = 0;
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        if (prefs != null) {
            vaule = prefs.getInt(key, 0);
        }
        return vaule;
    }
    private void putLongPref(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(key, value);
            edit.apply();
        }
    }
    private void putIntPref(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(key, value);
            edit.apply();
        }
    }

    /**
     * Does nothing unless shouldShowNotification allows it, and that check has already counted
     * this notice by the time it returns true.
     */
    final void showUpgradeNotification(Context context, String vername, int vercode) {
        if (shouldShowNotification(context, vername, vercode)) {
            String contentTitle = context.getResources()
                    .getString(R.string.vivo_upgrade_app_new_version_fornotification);
            String contentText = context.getResources()
                    .getString(R.string.vivo_update_message, vername);

            Logger.logInfo(TAG, "showNotification: contentTitle=" + contentTitle
                    + ", contentText=" + contentText);

            // Tapping the notice opens the settings screen with EXTRA_UPGRADE_NOTIFY set to true;
            // NEW_TASK is needed because the context may not be an activity, and CLEAR_TOP removes
            // activities above an existing settings screen.
            Intent intent = new Intent(context, SettingsMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(EXTRA_UPGRADE_NOTIFY, true);
            // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 1 and refreshes its
            // extras on each notice.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.auto_update_notifi)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(contentTitle)
                    .setContentText(contentText).setAutoCancel(true).setTicker(contentTitle)
                    .setContentIntent(contentIntent).build();
            // Set after build so the notice plays the default sound.
            notification.defaults = Notification.DEFAULT_SOUND;

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.cancel(NOTIFICATION_ID);

            mNotificationManager.notify(NOTIFICATION_ID, notification);

        }

    }

    /**
     * Two days is 172,800,000 ms. A version at count 0 is always shown, even if another version
     * was shown an hour ago. At count 1 with the last notice one day old it is held back, while
     * after three days it is shown and the count becomes 2. At count 3 that version is never shown
     * again. The last-shown time is shared across all versions.
     */
    private boolean shouldShowNotification(Context context, String vername, int vercode) {
        boolean shouldShow = false;
        long lastShowTime = getLongPref(context, lastNotifyTimeKey);
        int hasNotifiedCount = getIntPref(context, notifiedCountKey + vercode);
        if (hasNotifiedCount >= maxNotifyCount) {
            Logger.logInfo(TAG, "no need to update ,for this version has notified over 3 times");
        } else if (lastShowTime > 0
                && (System.currentTimeMillis() - lastShowTime) < TWO_DAYS_MILLIS
                && hasNotifiedCount != 0) {
            Logger.logInfo(TAG, "no need to update again in two days");
        } else {
            Logger.logInfo(TAG, "show notification for the first time or two days later ,"
                    + "lastShowTime==" + lastShowTime);
            // Recording here, inside the check, means each true result already counts toward the
            // cap of three.
            putIntPref(context, notifiedCountKey + vercode, hasNotifiedCount + 1);
            putLongPref(context, lastNotifyTimeKey, System.currentTimeMillis());
            shouldShow = true;
        }
        return shouldShow;
    }

    private UpgradeManager() {

    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    /**
     * Attempts both libraries even after the first fails, and returns false if either could not be
     * loaded.
     */
    private boolean loadNativeLibs() {
        boolean success = true;
        try {
            System.loadLibrary(waveLibName);
        } catch (UnsatisfiedLinkError e) {
            Logger.logInfo(TAG, "load libvivo_upgrade_wave error");
            success = false;
        }

        try {
            System.loadLibrary(patchLibName);
        } catch (UnsatisfiedLinkError e) {
            Logger.logError(TAG, "load libBspatchApk error");
            success = false;
        }
        return success;
    }

    public void setStatusListener(UpgradeStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Does nothing when the context has been cleared or a native library fails to load;
     * synchronized on the singleton so concurrent calls run one at a time.
     */
    public synchronized void checkUpgrade(SoftReference<Context> ref, int mode) {
        if (ref == null || ref.get() == null) {
            return;
        }
        if (loadNativeLibs()) {
            Context context = ref.get();
            switch (mode) {
                case CHECK_MODE_FULL:
                    // FULL passes FLAG_CHECK_BY_USER, SILENT passes
                    // FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL and DEFAULT passes 0 to
                    // UpgradeConfigure.
                    queryUpgrade(context, UpgrageModleHelper.FLAG_CHECK_BY_USER);
                    break;
                case CHECK_MODE_SILENT:
                    queryUpgrade(context, UpgrageModleHelper.FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL);
                    break;
                case CHECK_MODE_DEFAULT:
                    queryUpgrade(context, 0);
                    break;
                case CHECK_MODE_QUERY:
                    // QUERY is the mode the daily alarm uses; it reports an available update only
                    // through a notification.
                    queryUpgradeProgress(context);
                    break;
                default:
                    break;
            }
        }
    }

    private void queryUpgradeProgress(Context context) {

        // No configure object and no exit callback; the result goes to UpgradeQueryCallback, which
        // keeps the context to build the notice.
        UpgrageModleHelper.getInstance().doQueryProgress(context, null,
                new UpgradeQueryCallback(this, context), null);
    }

    private void queryUpgrade(Context context, int mode) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any upgrade notice before an interactive check, since this path reports through
        // UpgradeQueryHandler instead.
        mNotificationManager.cancel(NOTIFICATION_ID);

        UpgrageModleHelper.getInstance().doQueryProgress(context,
                UpgradeConfigure.getConfigure(mode), new UpgradeQueryHandler(this),
                ecallback);
    }

    /**
     * Clears every key in the shared file, including the notice counts for all versions and the
     * scheduler's last check time.
     */
    public void clearPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.apply();
    }

    public String getVersionName(Context context) {
        // Stays an empty string if the package lookup fails.
        String version = "";
        PackageManager myPkgMgr = context.getPackageManager();
        try {
            PackageInfo info = myPkgMgr.getPackageInfo(context.getPackageName(),
                    0);
            version = info.versionName;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * True only between a successful saveUpgradeState and the next recoverUpgradeState.
     */
    private boolean upgradeStateSaved = false;

    public void saveUpgradeState() {
        upgradeStateSaved = UpgrageModleHelper.getInstance().tryToSaveUpgradeState();
    }

    public void recoverUpgradeState() {
        // Recovery is attempted at most once per successful save, because the flag is cleared
        // right after.
        if (upgradeStateSaved) {
            UpgrageModleHelper.getInstance().tryToRecoveryUpgrade();
            upgradeStateSaved = false;
        }
    }
}
