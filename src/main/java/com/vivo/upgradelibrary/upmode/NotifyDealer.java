package com.vivo.upgradelibrary.upmode;

import android.app.Notification;

/**
 * Builds the notifications of a download that runs in the background.
 */
public interface NotifyDealer {

    Notification createNotification(int progress);

    Notification createUpdateNotification(int progress);

    /**
     * @param errorHint name of the string resource to show
     */
    Notification createFailedNotification(String errorHint);
}
