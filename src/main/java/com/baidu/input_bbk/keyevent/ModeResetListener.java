/*
 * Sets KeyEventResponser's static state to 3 whenever the listener fires, whatever index it
 * receives.
 */
package com.baidu.input_bbk.keyevent;

import com.baidu.input_bbk.callback.IndexListener;

class ModeResetListener implements IndexListener {
    final KeyEventResponser owner;

    ModeResetListener(KeyEventResponser owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int index) {
        KeyEventResponser.state = 3;
    }
}
