/*
 * Handles result messages for the words page: it closes any progress dialog still on screen, then
 * reports the outcome. A what of 1 shows a success toast. A what of 2 picks a failure message from
 * arg1, super power save and mobile data use, and otherwise shows a dialog that offers the system
 * Settings screen. Once the page is finishing or destroyed, nothing is shown.
 */
package com.baidu.input_bbk.settings;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.ToastUtils;
import com.baidu.input_bbk.widget.AlertDialog;
import com.baidu.input_bbk.widget.ProgressDialog;

class WordsResultHandler extends Handler {

    final SettingsWords wordsPage;

    WordsResultHandler(SettingsWords wordsPage) {
        this.wordsPage = wordsPage;
    }

    @Override
    public void handleMessage(Message msg) {
        // Clears the dialog reference and returns without any UI work while the activity is
        // finishing or destroyed.
        if (wordsPage.isFinishing() || wordsPage.isDestroyed()) {
            if(wordsPage.progressRef != null){
                wordsPage.progressRef = null;
            }
            return;
        }
        if(wordsPage.progressRef != null){
            ProgressDialog dialog = (ProgressDialog) wordsPage.progressRef.get();
            // The reference is cleared only when the dialog was still showing; a collected or
            // already closed dialog leaves it set.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                wordsPage.progressRef = null;
            }
        }
        if (msg.what == 1) {
            ToastUtils.showResToast(wordsPage,
                    R.string.set_up_tips_message_success3, Toast.LENGTH_SHORT);
        } else if (msg.what == 2) {
            // Failure cases are checked in order: arg1 of 0 first, then super power save, then
            // mobile data; for example, arg1 of 1 on mobile data shows the first failure toast.
            if (msg.arg1 == 0) {
                ToastUtils.showResToast(wordsPage,
                        R.string.set_up_tips_message_fail2, Toast.LENGTH_SHORT);
            } else if (KeyboardUtils.isSuperPowerSave()) {
                ToastUtils.showResToast(wordsPage,
                        R.string.set_up_tips_message_superpower,
                        Toast.LENGTH_SHORT);
            } else if (NetworkUtil.isUseMobile(wordsPage.mContext)) {
                ToastUtils.showResToast(wordsPage,
                        R.string.set_up_tips_message_fail1, Toast.LENGTH_SHORT);
            } else {
                // Reached for what 2 with a non-zero arg1, no super power save and no mobile data;
                // the cancel button only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(wordsPage);
                builder.setTitle(R.string.set_up_tips_network_title);
                builder.setMessage(R.string.set_up_tips_network_message);
                DialogInterface.OnClickListener openSettingsListener = new OpenSettingsListener(
                        this);
                builder.setPositiveButton(
                        R.string.set_up_tips_network_setting,
                        openSettingsListener);
                builder.setNegativeButton(R.string.set_up_tips_network_cancel,
                        null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
        super.handleMessage(msg);
    }

}
