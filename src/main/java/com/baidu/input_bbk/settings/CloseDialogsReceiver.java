package com.baidu.input_bbk.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closing the system dialogs (home key, recent apps) also closes the main screen's confirmation
 * dialogs.
 */
class CloseDialogsReceiver extends BroadcastReceiver {
    final SettingsMain settingsMain;

    CloseDialogsReceiver(SettingsMain settingsMain) {
        this.settingsMain = settingsMain;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (android.app.Dialog dialog : new android.app.Dialog[]{settingsMain.defWordsDialog,
                settingsMain.defSettingsDialog, settingsMain.networkDialog}) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
