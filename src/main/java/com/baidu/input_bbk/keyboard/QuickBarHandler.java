/*
 * Dispatches quick-bar message codes on the handler's thread. Codes 0 to 4 each forward to one
 * KeyEventResponser action: emoji key, candidate scroll, candidate clear, backspace, and key hint
 * 0. Code 5 closes the popup when the container's candidate mode equals its hand-write composing
 * mode, and otherwise sends the candidate position. Code 6 clears the container's clickPending
 * flag. Unknown codes are dropped.
 */
package com.baidu.input_bbk.keyboard;

import android.os.Handler;
import android.os.Message;

import com.baidu.input_bbk.keyevent.KeyEventResponser;

class QuickBarHandler extends Handler {
    final QuickBarContainer container;
    QuickBarHandler(QuickBarContainer container) {
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                KeyEventResponser.getInstance().onEmojiKey();
                return;
            case 1:
                KeyEventResponser.getInstance().onCandidateScroll();
                return;
            case 2:
                KeyEventResponser.getInstance().onCandidateClear();
                return;
            case 3:
                KeyEventResponser.getInstance().onBackspacePressed();
                return;
            case 4:
                KeyEventResponser.getInstance().notifyKeyHint(0);
                return;
            case 5:
                // Compares the container's two mode fields at the time of handling, not when the
                // message was posted.
                if (this.container.candidateMode == this.container.modeHandWriteComposing) {
                    KeyEventResponser.getInstance().closePopup();
                    return;
                } else {
                    KeyEventResponser.getInstance().sendCandidatePosition();
                    return;
                }
            case 6:
                // This is the only case that writes container state. Every other case goes to the
                // KeyEventResponser singleton.
                this.container.clickPending = false;
                return;
            default:
                return;
        }
    }
}
