/*
 * Runs when the auto-install prompt goes away and detaches the focus listener that PinyinIME keeps
 * in windowFocusListenerAutoInstall from the dialog's decor view.
 */
package com.baidu.input_bbk.service;

import android.content.DialogInterface;

/**
 * 自动安装提示框消失监听器
 */
class AutoInstallDialogDismissListener implements DialogInterface.OnDismissListener {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;

    /**
     * 自动安装提示框dismiss消失监听器
     * @param pinyinIMEInst {@link PinyinIME}
     */
    AutoInstallDialogDismissListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Guarded by isDialogAlive, so the getWindow chain is only reached for a dialog that
        // PinyinIME still reports as alive.
        if (pinyinIme.isDialogAlive(pinyinIme.autoInstallDialog)) {
            pinyinIme.autoInstallDialog.getWindow().getDecorView().getViewTreeObserver()
                    .removeOnWindowFocusChangeListener(pinyinIme.windowFocusListenerAutoInstall);
        }
    }
}
