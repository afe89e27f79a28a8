/*
 * Dialog click listener for the main settings screen whose onClick does nothing, so a press has
 * only the dialog's own default effect.
 */
package com.baidu.input_bbk.settings;

import android.content.DialogInterface;

class MainDialogListener implements DialogInterface.OnClickListener {
    final SettingsMain owner;

    MainDialogListener(final SettingsMain o) {
        owner = o;
    }

    @Override
    public void onClick(
            @SuppressWarnings("unused") final DialogInterface d,
            @SuppressWarnings("unused") final int which) {
    }
}
