/*
 * Runs one step of the long-press delete loop, posted to the engine thread by ImeMessageHandler on
 * MSG_AUTO_CLEAR. Each step removes the selection, sends KeyEventResponser.state DEL keys in the
 * notes app, or passes that count to onCursorMove, then queues the next MSG_AUTO_CLEAR while text
 * remains.
 */
package com.baidu.input_bbk.service;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.keyevent.LongPressTimer;

class ClearComposingRunnable implements Runnable{
    private final ImeMessageHandler owner;

    ClearComposingRunnable(ImeMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // When capPending is false the step does nothing and queues no follow-up, which ends the
        // loop.
        if (KeyEventResponser.capPending) {
            if (owner.ime.hasSelection) {
                owner.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);

                if (owner.ime.userDataStore != null) {
                    owner.ime.userDataStore.flushBuffer();
                }
            } else if ("com.android.notes".equals(owner.ime.currentEditorInfo.packageName)) {

                // A state of 0 or less sends no DEL keys, and the buffer trim receives the same
                // count.
                for (int i = 0; i < KeyEventResponser.state; i++){
                    owner.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                }
                if (owner.ime.userDataStore != null) {
                    owner.ime.userDataStore.trimBuffer(KeyEventResponser.state);
                }
            } else {
                owner.ime.onCursorMove(KeyEventResponser.state);
            }

            // Only two characters before the cursor are read; a null or empty result stops the
            // loop silently.
            if (!TextUtils.isEmpty(owner.ime.getTextBeforeCursor(2))) {// 光标前仍有文本时继续删除
                owner.ime.mHandler.sendEmptyMessageDelayed(ImeMessageHandler.MSG_AUTO_CLEAR,
                        LongPressTimer.SHORT_INTERVAL);
                owner.ime.playKeySound();
                owner.ime.vibrateOnKey();
            }
        }
    }
}
