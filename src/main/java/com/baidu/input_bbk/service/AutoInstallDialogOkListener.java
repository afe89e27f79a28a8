/*
 * Confirm button of the auto-install prompt that dismisses it, passes 0 to onCandidateChosen, and
 * queues MSG_BROADCAST_INSTALL on the PinyinIME handler to be handled 50 ms later.
 */
package com.baidu.input_bbk.service;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 自动安装提示框确认按钮监听器
 */
class AutoInstallDialogOkListener implements DialogInterface.OnClickListener {

    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;

    AutoInstallDialogOkListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        pinyinIme.onCandidateChosen(0);
        // Clearing pending copies first means repeated taps leave at most one
        // MSG_BROADCAST_INSTALL queued.
        pinyinIme.mHandler.removeMessages(ImeMessageHandler.MSG_BROADCAST_INSTALL);
        Message msg = Message.obtain();
        msg.what = ImeMessageHandler.MSG_BROADCAST_INSTALL;
        pinyinIme.mHandler.sendMessageDelayed(msg, 50L);
    }

}
