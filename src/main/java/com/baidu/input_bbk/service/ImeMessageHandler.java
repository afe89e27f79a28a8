/*
 * Runs PinyinIME's queued work, picking the action by msg.what and reading msg.arg1 where a case
 * needs it. The no-argument Handler constructor binds it to the looper of the thread that creates
 * it. Several messages chain. MSG_SYMBOL_INPUT_CANDIDATE_PAGE is resent as MSG_CHANGE_KEYBOARD.
 * MSG_AUTO_CLEAR hands each step to EngineThread through ClearComposingRunnable, which queues the
 * next MSG_AUTO_CLEAR. MSG_REGISTER_INPUT_DEVICE_LISTENER queues itself again while no
 * InputManager is returned.
 */
package com.baidu.input_bbk.service;

import android.Manifest;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Message;

import com.baidu.input.InstallUtil;
import com.baidu.input_bbk.compatible.permissions.PermissionsUtil;
import com.baidu.input_bbk.compatible.speech.VoiceEngine;
import com.baidu.input_bbk.thread.EngineThread;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.settings.IMESettings;
import com.baidu.input_bbk.settings.IMESettings.FlagName;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.Logger;
import com.vivo.upgrade.UpdateAlarmScheduler;

import java.util.Random;

class ImeMessageHandler extends Handler {
    private static final String TAG = "PinyinIME";

    static final int MSG_KEYBOARD_SECURITY = 0;
    static final int MSG_SYMBOL_INPUT = 1;
    static final int MSG_CHANGE_KEYBOARD = 2;
    static final int MSG_P2P_UPDATE = 4;
    static final int MSG_AUTO_CLEAR = 5;
    static final int MSG_SYMBOL_INPUT_CANDIDATE_PAGE = 6;
    static final int MSG_PERMISSION_DIALOG_WINDOW = 7;
    static final int MSG_AUTO_SELECT = 8;
    static final int MSG_APP_BOOT_COMPLETED_CHECK_UPDATE = 9;
    static final int MSG_REGISTER_INPUT_DEVICE_LISTENER = 10;
    static final int MSG_AUTO_FINISHCOMPOSINGTEXT_END = 11;
    static final int MSG_SHOW_OFFLINE_VOICE_KEYBOARD = 12;
    static final int MSG_SHOW_AUTO_INSTALL_DIALOG = 13;
    static final int MSG_BROADCAST_INSTALL = 14;
    static final int MSG_BROADCAST_UNINSTALL = 15;

    /**
     * Shared PinyinIME whose fields this handler reads and writes; ClearComposingRunnable reaches
     * the IME through this field as well.
     */
    final PinyinIME ime;

    ImeMessageHandler(PinyinIME ime) {
        this.ime = ime;
    }

        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;
            int arg1 = msg.arg1;
            switch (what) {
                case MSG_KEYBOARD_SECURITY: {
                    // arg1 is passed through unchanged to the security dialog.
                    ime.showSecurityDialog(arg1);
                } break;
                case MSG_SYMBOL_INPUT: {
                    // A fixed argument of 200 is passed, and msg.arg1 is ignored.
                    ime.onSymbolSelected(200);
                } break;
                case MSG_CHANGE_KEYBOARD: { // 切键盘
                	// 切换键盘首先清空输入内容
                	KeyEventResponser.getInstance().clearSkbInput();
                    // arg1 picks the layout: 0 skb_pinyin_t9, 1 skb_pinyin_qwerty, 2 half and 3
                    // full handwriting, 4 skb_stroke, 5 skb_en_t9, 6 inputSettings' default
                    // English layout, 7 skb_mms_phone. Any other value switches nothing but still
                    // clears input and refreshes the mode.
                    switch (msg.arg1) {
                        case 0:
                            ime.keyboardContainer.switchSkb(R.id.soft_keyboard_parent,
                                    R.xml.skb_pinyin_t9);
                            break;
                        case 1:
                            ime.keyboardContainer.switchSkb(R.id.soft_keyboard_parent,
                                    R.xml.skb_pinyin_qwerty);
                            break;
                        case 2:
                            ime.keyboardContainer.switchSkb(R.id.hand_write_container,
                                    R.id.half_hand_write_container);
                            break;
                        case 3:
                            ime.keyboardContainer.switchSkb(R.id.hand_write_container,
                                    R.id.full_hand_write_container);
                            break;
                        case 4:
                            ime.keyboardContainer
                                    .switchSkb(R.id.soft_keyboard_parent, R.xml.skb_stroke);
                            break;
                        case 5:
                            ime.keyboardContainer.switchSkb(R.id.soft_keyboard_parent,
                                    R.xml.skb_en_t9);
                            break;
                        case 6:
                            ime.keyboardContainer.switchSkb(R.id.soft_keyboard_parent,
                                    ime.inputSettings.getDefaultEnglishSkb());
                            break;
                        case 7://短信键盘
                            ime.keyboardContainer.switchSkb(R.id.soft_keyboard_parent,
                                    R.xml.skb_mms_phone);
                            break;
                        default:
                            break;
                    }
                    // The mode is read back from InputMethodStateManager after the switch, so it
                    // follows whatever layout switchSkb left current.
                    ime.updateInputMode(InputMethodStateManager.getInstance().getCurrentSkb());
                }
                break;
                case MSG_P2P_UPDATE://需检测联系人更新了
                    // The reimport runs only when READ_CONTACTS is granted; otherwise the message
                    // is dropped and nothing retries it.
                    if (PermissionsUtil.hasAllPermissions(ime.mContext, new String[]{Manifest.permission.READ_CONTACTS})) {
                        ime.postClearTask();
                    }
                    break;
                case MSG_AUTO_CLEAR: { // 长按连续删除
                    // capPending is checked here and again inside the runnable on the engine
                    // thread. Once it is false, any queued MSG_AUTO_CLEAR is removed, which ends
                    // the delete loop.
                    if(KeyEventResponser.capPending) {
                        EngineThread.getHandler().post(new ClearComposingRunnable(ImeMessageHandler.this));
                    }
                    else {
                        ime.mHandler.removeMessages(MSG_AUTO_CLEAR);
                    }
                    break;
                }
                case MSG_SYMBOL_INPUT_CANDIDATE_PAGE: {
                    // The dialog is closed first, and the keyboard switch is queued on
                    // ime.mHandler as a separate MSG_CHANGE_KEYBOARD carrying the same arg1.
                    if (ime.symbolDialog != null) {
                        ime.symbolDialog.dismiss();
                    }
                    Message m = Message.obtain();
                    m.what = MSG_CHANGE_KEYBOARD;
                    m.arg1 = msg.arg1;
                    ime.mHandler.sendMessage(m);
                }
                break;
                case MSG_PERMISSION_DIALOG_WINDOW:
                    ime.showPermissionDialogWindow();
                    break;
                case MSG_AUTO_SELECT:
                    ime.onCandidateChosen(0);
                    break;
                // nextInt(180) yields 0 to 179, so the delay is 1 to 180 minutes; for example 45
                // becomes 45 * 60 * 1000 = 2,700,000 ms.
                case MSG_APP_BOOT_COMPLETED_CHECK_UPDATE:
                    //启动检测更新
                    int updTime = new Random().nextInt(180) + 1;
                    Logger.logInfo(TAG, "boot completed or switched from other ime, check updte after " + updTime + "min");
                    UpdateAlarmScheduler.getInstance().scheduleCheck(ime.mContext, updTime * 60 * 1000);
                    //启动检测词库更新
                    if (IMESettings.isFlagSet(FlagName.PREF_UP_AUTOUPDATE)) {
                        // The word-list check gets its own independent random delay and is
                        // scheduled only when the auto-update flag is set.
                        int updWordsTime = new Random().nextInt(180) + 1;
                        Logger.logDebug(TAG, "boot completed or switched from other ime, check words updte after " + updWordsTime + "min");
                        UpdateAlarmScheduler.getInstance().scheduleWordUpdate(ime.mContext, updWordsTime * 60 * 1000);
                    }
                    break;
                // Registers the input device listener.
                case MSG_REGISTER_INPUT_DEVICE_LISTENER:
                    // sessionState counts attempts. Retries are queued only while the incremented
                    // value is at most 3, so starting from 0 there are at most four tries, 50 ms
                    // apart, and the fourth does not retry.
                    ime.sessionState++;
                    ime.inputManager = (InputManager) ime.mContext
                            .getSystemService(Context.INPUT_SERVICE);
                    if (ime.inputManager != null) {
                        // A null Handler makes the device callbacks run on the calling thread's
                        // looper.
                        ime.inputManager.registerInputDeviceListener(ime.inputDeviceListener, null);
                    } else {
                        // InputManager is not available yet; retry a few
                        // times before giving up.
                        if (ime.sessionState <= 3) {
                            // Removing before sending keeps at most one retry pending.
                            ime.mHandler.removeMessages(MSG_REGISTER_INPUT_DEVICE_LISTENER);
                            ime.mHandler.sendEmptyMessageDelayed(MSG_REGISTER_INPUT_DEVICE_LISTENER,
                                    50);
                        }
                    }
                    break;
                case MSG_AUTO_FINISHCOMPOSINGTEXT_END:
                    Logger.logInfo(TAG, "MSG_AUTO_FINISHCOMPOSINGTEXT_END willAutoCheckFinishComposingText:" + ime.autoCheckArmed);
                    // Only an armed check is reset, by disarming it and setting autoCheckStep to
                    // -1; otherwise the message changes nothing.
                    if (ime.autoCheckArmed) {
                        ime.autoCheckArmed = false;
                        ime.autoCheckStep = -1;
                    }
                    break;
                case MSG_SHOW_OFFLINE_VOICE_KEYBOARD:
                    // ImeBroadcastReceiver sends this one second after the offline voice package
                    // is added while no engine is available.
                    VoiceEngine.getInstance().loadEngineAsync();
                    Logger.logInfo(TAG, "offlineVoiceEngine installed");
                    break;
                case MSG_SHOW_AUTO_INSTALL_DIALOG:
                    ime.showAutoInstallWindow();
                    break;
                case MSG_BROADCAST_INSTALL:
                    // Both install cases pass only the IME's context to InstallUtil; the message
                    // arguments are unused.
                    InstallUtil.getInstance().installBySystem(ime.mContext);
                    break;
                case MSG_BROADCAST_UNINSTALL:
                    InstallUtil.getInstance().unInstallBySystem(ime.mContext);
                    break;
            }
        }
    }
