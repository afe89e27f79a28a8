/*
 * Builds and updates the download-progress notification for the upgrade library, using a custom
 * RemoteViews layout. The constructor picks the layout and icon resources by
 * RomVersionUtils.IS_REAL_ROM_3 and resolves each view id by name once, so later calls reuse those
 * ints. createNotification builds a fresh Notification and keeps it in mNotification.
 * createUpdateNotification and createFailedNotification edit that same instance's contentView, and
 * first build one at 0% if none exists. Tapping the notification opens VivoUpgradeActivityDialog
 * through getClickIntent.
 */
package com.vivo.upgradelibrary.upmode;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.vivo.upgradelibrary.utils.ApkSignatureUtils;
import com.vivo.upgradelibrary.utils.RomVersionUtils;

import java.util.Calendar;

public class DefaultNotifyDealer implements NotifyDealer {

    public Context mContext;
    /**
     * Last notification built by createNotification, shared by the update and failed variants so
     * that they change one notification instead of making new ones.
     */
    private Notification mNotification;
    /**
     * These ids start at 0 and are filled only in the constructor, from resource type and name
     * lookups.
     */
    private int mNotificationLayoutId = 0;
    private int mNotificationImageViewId = 0;
    public int mNotificationImageId = 0;
    private int mNotificationProgressTextViewId = 0;
    private int mNotificationProgressBarId = 0;
    private int mNotificationCurrentTimeTextViewId = 0;
    private int mNotificationPackageNameTextViewId = 0;
    private int mNotificationFailedTextViewId = 0;

    public DefaultNotifyDealer(Context context) {
        mContext = context;

        // The ROM 3 flag chooses both a separate layout and a separate small icon. The view ids
        // below are looked up by the same names for either layout, so both layouts are expected to
        // use these view names.
        if (RomVersionUtils.IS_REAL_ROM_3) {
            mNotificationLayoutId = VivoUpgradeActivityDialog.getIdByName(mContext,
                    "layout", "vivo_upgrade_download_notification_rom3");
            mNotificationImageId = VivoUpgradeActivityDialog.getIdByName(mContext,
                    "drawable", "vivo_upgrade_download_notification_icon_rom3");
        } else {
            mNotificationLayoutId = VivoUpgradeActivityDialog.getIdByName(mContext,
                    "layout", "vivo_upgrade_download_notification");
            mNotificationImageId = VivoUpgradeActivityDialog.getIdByName(mContext,
                    "drawable", "vivo_upgrade_download_notification_icon");
        }
        mNotificationImageViewId = VivoUpgradeActivityDialog.getIdByName(mContext,
                "id", "vivo_upgrade_download_notification_icon_imageview");

        mNotificationProgressTextViewId = VivoUpgradeActivityDialog.getIdByName(mContext,
                "id", "vivo_upgrade_download_notification_download_progress_text");

        mNotificationProgressBarId = VivoUpgradeActivityDialog.getIdByName(mContext,
                "id", "vivo_upgrade_download_notification_download_progressbar");

        mNotificationCurrentTimeTextViewId = VivoUpgradeActivityDialog.getIdByName(mContext,
                "id", "vivo_upgrade_download_notification_current_time");

        mNotificationPackageNameTextViewId = VivoUpgradeActivityDialog.getIdByName(mContext,
                "id", "vivo_upgrade_download_notification_package_name");

        mNotificationFailedTextViewId = VivoUpgradeActivityDialog.getIdByName(mContext,
                "id", "vivo_upgrade_download_notification_download_failed_text");
    }

    private String getCurrentTime(long createTime){

        String createAtString = null;

        // A non-positive createTime yields null for the time view. Otherwise the value only gates
        // the call, and the text shows the device clock at call time: 9:05 in the morning gives
        // "09:05".
        if(createTime > 0){
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            createAtString = String.format("%02d:%02d",hour,minute);
        }

        return createAtString;
    }

    private String getTipString(Context context, String errorHint, String defaultHint) {
        String tipString = defaultHint;
        // errorHint is treated as the name of a string resource, not as display text. With a null
        // context or an empty hint the default comes back unchanged, so a null hint from
        // createFailedNotification gives "error".
        if (context != null && !TextUtils.isEmpty(errorHint)) {
            tipString = context.getString(VivoUpgradeActivityDialog.getIdByName(context, "string",
                    errorHint));
        }
        return tipString;
    }

    @Override
    public Notification createNotification(final int progress) {

        // A new RemoteViews and Notification are made on every call and replace any earlier
        // mNotification, so calling this mid-download starts over from the given progress with an
        // empty failure line.
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                mNotificationLayoutId);

        Notification.Builder builder = new Notification.Builder(mContext)
                .setSmallIcon(mNotificationImageId).setContent(contentView)
                .setContentIntent(getClickIntent()).setAutoCancel(true);
        mNotification = builder.getNotification();
        // The bar is determinate with a max of 100, so progress is read as a percentage: 42 gives
        // a bar at 42/100 and the text "42%".
        contentView.setProgressBar(mNotificationProgressBarId, 100, progress, false);
        contentView.setTextViewText(mNotificationProgressTextViewId, progress + "%");
        contentView.setTextViewText(mNotificationCurrentTimeTextViewId, getCurrentTime(System.currentTimeMillis()));
        contentView.setTextViewText(mNotificationPackageNameTextViewId, ApkSignatureUtils.getApplicationName(mContext));
        // Clears any failure text so a freshly built notification starts without an error line.
        contentView.setTextViewText(mNotificationFailedTextViewId, "");
        contentView.setImageViewResource(mNotificationImageViewId, mNotificationImageId);
        return mNotification;
    }

    @Override
    public Notification createUpdateNotification(final int progress) {

        // Lazily creates the base notification at 0% if none exists, then overwrites the progress,
        // so the result shows the passed progress and not zero.
        if (mNotification == null) {
            mNotification = createNotification(0);
        }

        // The failure line is cleared on every update, so a resumed download does not keep showing
        // the previous error.
        mNotification.contentView.setTextViewText(mNotificationFailedTextViewId, "");
        mNotification.contentView.setProgressBar(mNotificationProgressBarId, 100, progress, false);
        mNotification.contentView.setTextViewText(mNotificationProgressTextViewId, progress + "%");
        mNotification.contentView.setTextViewText(mNotificationCurrentTimeTextViewId, getCurrentTime(System.currentTimeMillis()));
        return mNotification;
    }

    @Override
    public Notification createFailedNotification(String errorHint) {

        // Same lazy creation as the update path, so a failure reported before any progress still
        // has a notification to show it on.
        if (mNotification == null) {
            mNotification = createNotification(0);
        }

        // Only the failure line changes, and the bar and percentage keep the last values set.
        String failedHint = getTipString(mContext, errorHint, "error");
        mNotification.contentView.setTextViewText(mNotificationFailedTextViewId, failedHint);
        return mNotification;
    }

    public PendingIntent getClickIntent() {
        Intent intent = new Intent();
        intent.setClass(mContext, VivoUpgradeActivityDialog.class);
        // NEW_TASK allows the start from a non-activity context, and SINGLE_TOP with CLEAR_TOP
        // reuse an existing dialog instance instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra(VivoUpgradeActivityDialog.INTENT_START_ACTIVITY_BACK_FLAG, true);
        // Request code and flags are both 0, so repeated calls with this same intent match the
        // earlier PendingIntent.
        return PendingIntent.getActivity(mContext, 0, intent, 0);
    }
}
