package com.baidu.input_bbk.settings;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {
    final SettingsMain owner;

    MainMessageHandler(final SettingsMain o) {
        owner = o;
    }

    @Override
    public void handleMessage(final Message m) {
        // Only code 1 acts; every other message code is ignored.
        switch (m.what) {
            case 1:
                com.vivo.upgrade.a.pq().ps();
                break;
            default:
                break;
        }
    }
}
