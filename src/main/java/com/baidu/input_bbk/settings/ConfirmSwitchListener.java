/*
 * Confirm button of a dialog: marks a refresh as pending on the user-defined page, then switches
 * the shared effect helper back to normal mode.
 */
package com.baidu.input_bbk.settings;

import android.content.DialogInterface;

class ConfirmSwitchListener implements DialogInterface.OnClickListener {
    final SettingsUserdefined userdefinedPage;

    ConfirmSwitchListener(SettingsUserdefined units) {
        this.userdefinedPage = units;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        userdefinedPage.hasPendingRefresh = true;
        SettingsUserdefined.effectHelper.switchToNormal();
    }
}
