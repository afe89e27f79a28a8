/*
 * Responds to smart multi-window mode changes. It refreshes float mode for the current editor, and
 * when isFloatMode2 is false it resizes the IME window. On ROM versions below 3.0 it also forces
 * vivo_input_method_isshowing back to 0.
 */
package com.baidu.input_bbk.service;

import android.provider.Settings;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.baidu.input_bbk.callback.ChangeListener;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.ViewLayouts;

/**
 * 智能多窗口模式变化监听器
 * */
class SmartWindowModeListener implements ChangeListener{
	/** 关联的PinyinIME实例 */
	final PinyinIME pinyinIme;

    /**
     * 智能多窗口模式变化监听器
     * @param pinyinIMEInst {@link PinyinIME}
     */
    SmartWindowModeListener(PinyinIME pinyinIMEInst) {
        this.pinyinIme = pinyinIMEInst;
    }
    
    @Override
    public void onChange() {
    	//刷新悬浮模式
        KeyboardUtils.updateFloatMode(pinyinIme.mContext,pinyinIme.currentEditorInfo);
        if(KeyboardUtils.isFloatMode2()){
        	Logger.logInfo("PinyinIME","SmartMultiWindow mode changed,Current mode==isPortMultiWindowFloat");
        }else {
            Logger.logInfo("PinyinIME","SmartMultiWindow mode changed,Current mode==normalMode");
            Window window =  pinyinIme.getWindow().getWindow();
            int totalScreenHeight = KeyboardUtils.getTotalScreenHeight();
            // The window height is MATCH_PARENT in landscape and the total screen height from
            // KeyboardUtils otherwise.
            ViewLayouts.setWindowHeight(window, KeyboardUtils.isLandscape(pinyinIme.mContext) ? LayoutParams.MATCH_PARENT : totalScreenHeight);
        }
        
        if (KeyboardUtils.getRomVersion() < 3.0) {
            // The read defaults to -1 when the key is missing, so a missing key and any nonzero
            // value both lead to writing 0; the write is skipped only when the key already holds
            // 0.
            int value = -1;
            try {
                value = Settings.System.getInt(pinyinIme.getContentResolver(), "vivo_input_method_isshowing");
            } catch (Settings.SettingNotFoundException e) {
                /* do nothing */
            }
            if (value != 0) {
                Settings.System.putInt(pinyinIme.getContentResolver(), "vivo_input_method_isshowing", 0);
            }
        }
    }
    
}
