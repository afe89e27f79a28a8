/*
 * Dialog choice listener for the about screen: choice 0 or 1 stores that index as the string
 * localEngineType preference, then the engine dialog is closed.
 */
package com.baidu.input_bbk.settings;

import android.content.DialogInterface;

class EngineTypeDialogListener implements DialogInterface.OnClickListener {
    final SettingsAbout owner;

    EngineTypeDialogListener(final SettingsAbout o) {
        owner = o;
    }

    @Override
    public void onClick(final DialogInterface dialog,
            final int which) {
        switch (which) {
            case 0:
                owner.putPrefString(owner.mContext, "localEngineType", "0");
                break;
            case 1:
                owner.putPrefString(owner.mContext, "localEngineType", "1");
            default:
                break;
        }

        // Any other index stores nothing but still closes the dialog; the null check covers a
        // dialog field not yet assigned.
        if (owner.engineDialog != null) {
            owner.engineDialog.dismiss();
        }
    }
}
