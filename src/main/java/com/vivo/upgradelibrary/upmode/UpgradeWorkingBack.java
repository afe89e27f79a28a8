/*
 * Records in static fields whether the upgrade notification is up and which state it shows.
 * showNotification sets both fields and posts under one fixed id, so each post replaces the last.
 * forceCancelNotification clears both fields and removes the notification.
 */
package com.vivo.upgradelibrary.upmode;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification of an upgrade that goes on while its dialog is closed.
 */
public class UpgradeWorkingBack {

    public enum NOTIFICATION_STATE {
        DOWNLOADING, CHECKING, INSTALL, DOWNLOAD_FAILED, CHECK_FAILED
    }

    static final int NOTIFICATION_ID = 0x7570677;
    private static boolean sShowing = false;
    private static NOTIFICATION_STATE sState = null;

    public static boolean isNotificationShowing() {
        return sShowing;
    }

    public static NOTIFICATION_STATE getCurrentNotificationState() {
        return sState;
    }

    /**
     * Package-private, so only this package's classes can post and mark the state.
     */
    static void showNotification(Context context, NOTIFICATION_STATE state, Notification notification) {
        sShowing = true;
        sState = state;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    public static void forceCancelNotification(Context context) {
        sShowing = false;
        sState = null;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
