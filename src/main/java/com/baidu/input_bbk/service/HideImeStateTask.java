/*
 * Runnable that writes 0 to the system setting vivo_input_method_isshowing through the PinyinIME
 * content resolver; ShowImeStateTask writes 1 to the same key.
 */
package com.baidu.input_bbk.service;

import android.provider.Settings;

class HideImeStateTask implements Runnable {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;
    
    /**
     * 设置输入法进入隐藏状态
     * @param pinyinIMEInst {@link PinyinIME}
     */
    HideImeStateTask(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }

    @Override
    public void run() {
        Settings.System.putInt(pinyinIme.getContentResolver(), "vivo_input_method_isshowing", 0);
    }
}
