/*
 * Opens the system settings page for this app's own package when the permission dialog's positive
 * button is pressed; any other button does nothing here.
 */
package com.baidu.input_bbk.service;

import android.content.DialogInterface;

import com.baidu.input_bbk.compatible.permissions.PermissionsUtil;

class PermissionDialogClickListener implements DialogInterface.OnClickListener{
    private final PinyinIME ime;

    PermissionDialogClickListener(PinyinIME ime) {
        this.ime = ime;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                PermissionsUtil.openAppSettings(ime.mContext, ime.mContext.getPackageName());
            }
        }
    }
