/*
 * Handler for the main settings screen: on message code 1 the upgrade manager singleton saves its
 * upgrade state, and every other code is ignored.
 */
package com.baidu.input_bbk.settings;

import android.os.Handler;
import android.os.Message;

import com.vivo.upgrade.UpgradeManager;

class MainMessageHandler extends Handler {
    final SettingsMain owner;

    MainMessageHandler(final SettingsMain o) {
        owner = o;
    }

    @Override
    public void handleMessage(final Message m) {
        switch (m.what) {
            case 1:
                UpgradeManager.getInstance().saveUpgradeState();
                break;
            default:
                break;
        }
    }
}
