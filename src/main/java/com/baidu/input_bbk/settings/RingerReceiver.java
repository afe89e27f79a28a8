package com.baidu.input_bbk.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A ringer mode change refreshes the main screen, which enables the key sound box only in normal
 * ringer mode.
 */
class RingerReceiver extends BroadcastReceiver {
    final SettingsMain settingsMain;

    RingerReceiver(SettingsMain settingsMain) {
        this.settingsMain = settingsMain;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        settingsMain.refreshState();
    }
}
