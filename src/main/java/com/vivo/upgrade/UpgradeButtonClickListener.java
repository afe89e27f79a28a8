/*
 * Listens for button clicks from the upgrade library's download dialog and only logs when the user
 * cancels.
 */
package com.vivo.upgrade;

import com.baidu.input_bbk.util.Logger;
import com.vivo.upgradelibrary.UpgrageModleHelper;

/**
 * 升级过程中处理按钮点击事件的监听
 */
class UpgradeButtonClickListener implements UpgrageModleHelper.OnUpgradeButtonOnClickListener {

    final UpgradeQueryHandler handler;

    UpgradeButtonClickListener(UpgradeQueryHandler handler){
        this.handler = handler;
    }

    @Override
    public void OnUpgradeButtonOnClick(int status, int type) {
        // Type 3 is the cancel button; status and every other type are ignored.
        if (type == 3) {
            // 用户点击了取消按钮
            Logger.logInfo("PinyinIME.APKUpgradeManager", "cancel update by user");
        }
    }
}
