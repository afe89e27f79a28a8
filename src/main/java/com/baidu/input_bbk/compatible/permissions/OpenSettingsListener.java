/*
 * Dialog click listener that opens the system settings page for the activity's own package when
 * the positive button is pressed; clicks on any other button are ignored.
 */
package com.baidu.input_bbk.compatible.permissions;

import android.app.Activity;
import android.content.DialogInterface;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
    final Activity activity;

    OpenSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final int buttonCode = which;
        switch (buttonCode) {
            case DialogInterface.BUTTON_POSITIVE:
                PermissionsUtil.openAppSettings(activity, activity.getPackageName());
                break;
        }
    }
}
