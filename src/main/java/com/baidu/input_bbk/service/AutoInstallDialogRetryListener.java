/*
 * Retry button of the auto-install prompt, doing the same steps as the confirm button: dismiss,
 * pass 0 to onCandidateChosen, then queue MSG_BROADCAST_INSTALL for 50 ms later.
 */
package com.baidu.input_bbk.service;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 自动安装提示框重试按钮监听器
 */
class AutoInstallDialogRetryListener implements DialogInterface.OnClickListener {

    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;

    AutoInstallDialogRetryListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        pinyinIme.onCandidateChosen(0);
        // Any queued MSG_BROADCAST_INSTALL is removed before posting, so a retry tapped soon after
        // a confirm still leaves only one message pending.
        pinyinIme.mHandler.removeMessages(ImeMessageHandler.MSG_BROADCAST_INSTALL);
        Message msg = Message.obtain();
        msg.what = ImeMessageHandler.MSG_BROADCAST_INSTALL;
        pinyinIme.mHandler.sendMessageDelayed(msg, 50L);
    }

}
