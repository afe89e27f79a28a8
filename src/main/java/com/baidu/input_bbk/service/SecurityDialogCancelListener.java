/*
 * Cancel button of the security unblock prompt: it dismisses the dialog and passes 0 to
 * onCandidateChosen, and unlike SecurityDialogOkListener it queues no message.
 */
package com.baidu.input_bbk.service;

import android.content.DialogInterface;

class SecurityDialogCancelListener implements DialogInterface.OnClickListener {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;

    /**
     * 安全中心解除禁止确认对话框取消按钮监听器
     * @param pinyinIMEInst {@link PinyinIME}
     */
    SecurityDialogCancelListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        pinyinIme.onCandidateChosen(0);
    }

}
