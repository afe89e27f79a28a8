/*
 * Reacts to focus changes of the security prompt window. Every change drops pending
 * MSG_KEYBOARD_SECURITY messages, and a loss of focus while the prompt is showing dismisses it.
 */
package com.baidu.input_bbk.service;

import android.view.ViewTreeObserver;

import com.baidu.input_bbk.util.Logger;

/**
 * 安全中心解除禁止确认对话框焦点监听器
 */
class SecurityDialogFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;   

    /**
     * 安全中心解除禁止确认对话框焦点监听器
     * @param pinyinIMEInst {@link PinyinIME}
     */
    SecurityDialogFocusListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {						
        Logger.logInfo("PinyinIME", "mSecurityDialog onWindowFocusChanged : " + hasFocus);
        pinyinIme.mHandler.removeMessages(ImeMessageHandler.MSG_KEYBOARD_SECURITY);
        // Unlike the auto-install focus listener, this dismissal does not call onCandidateChosen.
        if(!hasFocus && pinyinIme.securityDialog != null && pinyinIme.securityDialog.isShowing()){
            pinyinIme.securityDialog.dismiss();
        }
    }

}
