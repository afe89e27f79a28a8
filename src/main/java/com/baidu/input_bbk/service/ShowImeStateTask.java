/*
 * Runnable that writes 1 to the system setting vivo_input_method_isshowing. HideImeStateTask
 * writes 0 to the same key, and SmartWindowModeListener may also reset it to 0.
 */
package com.baidu.input_bbk.service;

import android.provider.Settings;

class ShowImeStateTask implements Runnable {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;
    
    /**
     * 设置输入法进入显示状态
     * @param pinyinIMEInst {@link PinyinIME}
     */
    ShowImeStateTask(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }
    
    @Override
    public void run() {
        Settings.System.putInt(pinyinIme.getContentResolver(), "vivo_input_method_isshowing", 1);
    }
}
