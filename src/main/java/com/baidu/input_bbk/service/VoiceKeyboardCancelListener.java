/*
 * Handles declining in the voice input dialog. It turns off automatic updates, cancels the
 * word-update alarm and reapplies network settings, and it may still open the voice keyboard when
 * the network allows.
 */
package com.baidu.input_bbk.service;

import android.content.DialogInterface;

import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.vivo.upgrade.UpdateAlarmScheduler;

class VoiceKeyboardCancelListener implements DialogInterface.OnClickListener {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;
    /** 需要进入的模式（半屏或者全屏） */
    final int voiceMode;
    
    /**
     * 语音录入对话框选择取消按钮监听器
     * @param pinyinIMEInst {@link PinyinIME}
     * @param mode 需要进入的模式（半屏或者全屏）
     */
    VoiceKeyboardCancelListener(PinyinIME pinyinIMEInst, int mode) {
        this.pinyinIme = pinyinIMEInst;
        this.voiceMode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 关闭自动升级开关，并取消词库升级
        IMESettings.setBoolFlag(FlagName.PREF_UP_AUTOUPDATE, false);
        UpdateAlarmScheduler.getInstance().cancelAlarm(pinyinIme.mContext,
                "com.baidu.input_bbk.service.action_update_word");

        NetworkUtil.applySettings();

        // The switch happens only for voiceMode 1, and only when the device is not on mobile data
        // or mobile data is allowed; any other mode does nothing beyond the settings changes.
        if (!NetworkUtil.isUseMobile(pinyinIme.mContext) || NetworkUtil.isMobileNetAllowed(pinyinIme.mContext)) {
            if(voiceMode == 1) {
                pinyinIme.keyboardContainer.switchSkb(R.id.voice_keyboard, R.id.voice_keyboard);
            }
        }
    }
}
