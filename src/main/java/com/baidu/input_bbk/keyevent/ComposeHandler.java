/*
 * Handles only message code 0, by zeroing the responder's key counter and finishing the composing
 * text; other codes have no effect.
 */
package com.baidu.input_bbk.keyevent;

import android.os.Handler;
import android.os.Message;

class ComposeHandler extends Handler {
    final KeyEventResponser owner;

    ComposeHandler(KeyEventResponser owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
            case 0: {
                owner.keyCounter = 0;
                owner.finishComposingText();
                break;
            }
        }
    }
}
