/*
 * Books the upgrade-check and word-update alarms as one-shot wall-clock broadcasts to this
 * package. Upgrade checks record their start time in the "upgrade_info" preferences and compute
 * the next alarm from it, while word updates simply add a delay to the current time. Each action
 * owns one PendingIntent, so booking an action again replaces its earlier alarm without touching
 * the other.
 */
package com.vivo.upgrade;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.input_bbk.util.Logger;

/**
 * 自动检测更新
 */
public class UpdateAlarmScheduler {

    private final String TAG = "AutoUpdateUtils";

    private final String prefsName = "upgrade_info";
    private final String lastCheckTimeKey = "last_check_time";

    public static final String ACTION_UPGRADE = "com.baidu.input_bbk.service.action_upgrade";
    public static final long TEN_MINUTES_MILLIS = 10 * 60 * 1000;
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static final String ACTION_UPDATE_WORD = "com.baidu.input_bbk.service.action_update_word";
    public static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;

    private static UpdateAlarmScheduler instance = null;

    /**
     * Returns 0 when the key is absent, which scheduleNextCheck treats as no recorded check.
     */
    private long getLongPref(Context context, String key) {
        long value = 0;
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        if (prefs != null) {
            value = prefs.getLong(key, 0);
        }
        return value;
    }

    /**
     * Bases the alarm on the stored last check time, falling back to now when none is stored; with
     * a last check at T and dura of one day the alarm fires at T + 86,400,000 ms.
     */
    private void scheduleNextCheck(Context context, long dura) {
        long time = System.currentTimeMillis();
        long lastCheckTime = getLongPref(context, lastCheckTimeKey);
        if (lastCheckTime > 0) {
            time = lastCheckTime;
        }
        time += dura;
        setAlarm(context, time, ACTION_UPGRADE);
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

    /**
     * Lazily creates the single instance on first use.
     */
    public static UpdateAlarmScheduler getInstance() {
        if (instance == null) {
            instance = new UpdateAlarmScheduler();
        }
        return instance;
    }

    private UpdateAlarmScheduler() {
    }

    public void cancelAlarm(Context context, String action) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling an
        // action that was never booked does nothing.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_NO_CREATE);
        if (operation != null) {
            am.cancel(operation);
        }

    }

    public void setAlarm(Context context, long time, String action) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and intents that differ only by action give one PendingIntent per action;
        // FLAG_CANCEL_CURRENT discards the old one so the alarm below starts fresh.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
        if (operation != null) {
            am.cancel(operation);
        }
        // RTC uses wall-clock time and does not wake the device, so a due alarm is delivered once
        // the device is next awake.
        am.set(AlarmManager.RTC, time, operation);
    }

    synchronized public void scheduleCheck(Context context, long dura) {
        long time = System.currentTimeMillis();
        // Saving now before scheduleNextCheck reads the key back makes the next check fire dura
        // after this call; apply updates the in-memory value at once, so the read sees it.
        putLongPref(context, lastCheckTimeKey, time);
        scheduleNextCheck(context, dura);
    }

    public void scheduleWordUpdate(Context context, long dura) {
        if (dura == ONE_DAY_MILLIS) {
            Logger.logDebug(TAG, "sendAlarmForAutoUpdateWord-DURA_ONE_DAY");
        } else if (dura == TEN_MINUTES_MILLIS) {
            Logger.logDebug(TAG, "sendAlarmForAutoUpdateWord-DURA_TEN_MIN");
        } else {
            Logger.logDebug(TAG, "sendAlarmForAutoUpdateWord-" + dura);
        }
        // Unlike upgrade checks, word updates store no time: a ten-minute retry booked at T fires
        // at T + 600,000 ms.
        long time = System.currentTimeMillis() + dura;
        setAlarm(context, time, ACTION_UPDATE_WORD);
    }

}
