/*
 * Handles accepting in the voice input dialog. It enables automatic updates and schedules a word
 * update, may queue a P2P update, and refreshes network settings. It enables dictionary learning
 * on mobile data and switches to the voice keyboard for mode 1.
 */
package com.baidu.input_bbk.service;

import android.content.DialogInterface;

import com.baidu.input_bbk.download.NetworkUtil;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.vivo.upgrade.UpdateAlarmScheduler;

class VoiceKeyboardOkListener implements DialogInterface.OnClickListener {
    /** 关联的PinyinIME实例 */
    final PinyinIME pinyinIme;
    /** 需要进入的模式（半屏或者全屏） */
    final int voiceMode;
    
    /**
     * 语音录入对话框选择打开按钮监听器
     * @param pinyinIMEInst {@link PinyinIME}
     * @param mode 需要进入的模式（半屏或者全屏）
     */
    VoiceKeyboardOkListener(PinyinIME pinyinIMEInst, int mode) {
        this.pinyinIme = pinyinIMEInst;
        this.voiceMode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 打开自动升级开关，并安排词库升级
        IMESettings.setBoolFlag(FlagName.PREF_UP_AUTOUPDATE, true);
        if (IMESettings.isFlagSet(FlagName.PREF_UP_AUTOUPDATE)) {
            UpdateAlarmScheduler.getInstance().scheduleWordUpdate(pinyinIme.mContext, 1L);
        }
        // This runs only when contact auto-import is off and the contact count is 0. The
        // dictionary state is saved if appDictionary exists, then any pending MSG_P2P_UPDATE is
        // replaced by one due in 100 ms.
        if (!IMESettings.isFlagSet(FlagName.PREF_UP_CONTACTS_AUTOIMPORT) && 
                IMESettings.getContactsCount() == 0) {
            if (pinyinIme.appDictionary != null) {
                pinyinIme.appDictionary.saveState();
            }
            pinyinIme.mHandler.removeMessages(ImeMessageHandler.MSG_P2P_UPDATE);
            pinyinIme.mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_P2P_UPDATE, 100L);
        }
        
        NetworkUtil.refreshSettings();
        // Learning is enabled only on mobile data and only when appDictionary is present.
        if (NetworkUtil.isUseMobile(pinyinIme.mContext) && pinyinIme.appDictionary != null) {
            pinyinIme.appDictionary.setLearningEnabled(true);
        }

        // Unlike the cancel listener, mode 1 switches here whatever the network state.
        if(voiceMode == 1) {
            pinyinIme.keyboardContainer.switchSkb(R.id.voice_keyboard,
                    R.id.voice_keyboard);
        }
    }
}
