/*
 * When the security prompt is dismissed, detaches the focus listener held in
 * windowFocusListenerSecurity from the dialog's decor view.
 */
package com.baidu.input_bbk.service;

import android.content.DialogInterface;

class SecurityDialogDismissListener implements DialogInterface.OnDismissListener {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;
    
    /**
     * 安全中心解除禁止确认对话框dismiss消失监听器
     * @param pinyinIMEInst {@link PinyinIME}
     */
    SecurityDialogDismissListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }           
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // isDialogAlive guards the getWindow chain, so nothing is removed once PinyinIME no longer
        // reports the dialog as alive.
        if(pinyinIme.isDialogAlive(pinyinIme.securityDialog)){
            pinyinIme.securityDialog.getWindow().getDecorView().
                        getViewTreeObserver().removeOnWindowFocusChangeListener(pinyinIme.windowFocusListenerSecurity);
        }
    }
    
}
