/*
 * Confirm button of the security prompt: it dismisses the prompt, passes 0 to onCandidateChosen,
 * then queues one MSG_BROADCAST_UNINSTALL on the PinyinIME handler for 50 ms later.
 */
package com.baidu.input_bbk.service;

import android.content.DialogInterface;
import android.os.Message;

class SecurityDialogOkListener implements DialogInterface.OnClickListener {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;
    
    /**
     * 安全中心解除禁止确认对话框确认按钮监听器
     * @param pinyinIMEInst {@link PinyinIME}
     */
    SecurityDialogOkListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {							
        dialog.dismiss();
        pinyinIme.onCandidateChosen(0);
        // Removing queued copies first keeps at most one MSG_BROADCAST_UNINSTALL pending after
        // repeated taps.
        pinyinIme.mHandler.removeMessages(ImeMessageHandler.MSG_BROADCAST_UNINSTALL);
        Message msg = Message.obtain();
        msg.what = ImeMessageHandler.MSG_BROADCAST_UNINSTALL;
        pinyinIme.mHandler.sendMessageDelayed(msg, 50L);
    }
}
