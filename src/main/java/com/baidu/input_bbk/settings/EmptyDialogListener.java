/*
 * Dialog button listener whose click does nothing; the page reference it stores is never read
 * here.
 */
package com.baidu.input_bbk.settings;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

    final SettingsUserdefined userdefinedPage;

    EmptyDialogListener(SettingsUserdefined units) {
        this.userdefinedPage = units;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
