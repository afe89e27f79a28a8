/*
 * Handles messages for the soft keyboard view. Code 0 hides the floating preview. Code 1 clears
 * keyHeld and redraws the current key, but only if one exists. Code 5 releases the delay timer's
 * perf lock. Other codes do nothing.
 */
package com.baidu.input_bbk.keyboard;

import android.os.Handler;
import android.os.Message;

class SoftKeyboardHandler extends Handler {
    final SoftKeyboardView view;
    SoftKeyboardHandler(SoftKeyboardView skbv) {
        this.view = skbv;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.view.hideFloatingPreview();
                return;
            case 1:
                if (this.view.currentKey != null) {
                    this.view.keyHeld = false;
                    this.view.refreshKey(this.view.currentKey);
                    return;
                }
                return;
            case 5:
                this.view.delayTimer.releasePerfLock();
                return;
            default:
                return;
        }
    }
}
