/*
 * Button handler for the auto-install prompt that dismisses the dialog, passes 0 to
 * onCandidateChosen on the shared PinyinIME, then calls openAppMarket, always in that order.
 */
package com.baidu.input_bbk.service;

import android.content.DialogInterface;

/**
 * 自动安装提示框按钮监听器，关闭对话框后打开应用市场
 */
class AutoInstallDialogCancelListener implements DialogInterface.OnClickListener {

    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;

    AutoInstallDialogCancelListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        pinyinIme.onCandidateChosen(0);
        pinyinIme.openAppMarket();
    }

}
