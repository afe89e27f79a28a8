/*
 * Dialog dismiss listener that finishes the activity it was built with, so closing the permission
 * dialog in any way also closes that activity.
 */
package com.baidu.input_bbk.compatible.permissions;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final Activity activity;

    FinishOnDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
