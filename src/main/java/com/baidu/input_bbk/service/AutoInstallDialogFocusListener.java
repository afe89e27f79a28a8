/*
 * Watches window focus of the auto-install prompt. On every focus change it drops any queued
 * MSG_SHOW_AUTO_INSTALL_DIALOG, and when focus is lost while the prompt is showing it dismisses
 * the prompt and passes 0 to onCandidateChosen.
 */
package com.baidu.input_bbk.service;

import android.view.ViewTreeObserver;

import com.baidu.input_bbk.util.Logger;

/**
 * 自动安装提示框焦点监听器
 */
class AutoInstallDialogFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;

    /**
     * 自动安装提示框焦点监听器
     * @param pinyinIMEInst {@link PinyinIME}
     */
    AutoInstallDialogFocusListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.logInfo("PinyinIME", "mAutoInstallDialog onWindowFocusChanged : " + hasFocus);
        pinyinIme.mHandler.removeMessages(ImeMessageHandler.MSG_SHOW_AUTO_INSTALL_DIALOG);
        // The null and isShowing checks make a focus loss after the dialog is already gone do
        // nothing beyond the message removal above.
        if (!hasFocus && pinyinIme.autoInstallDialog != null && pinyinIme.autoInstallDialog.isShowing()) {
            pinyinIme.autoInstallDialog.dismiss();
            pinyinIme.onCandidateChosen(0);
        }
    }
}
