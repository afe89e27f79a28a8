/*
 * Handles the result of an interactive upgrade query. It reports the outcome and level to the
 * manager's status listener, if one is set. When an update is available, it also hands the info to
 * the library to start the download flow with a button listener attached.
 */
package com.vivo.upgrade;

import com.baidu.input_bbk.util.Logger;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;

/**
 * 检测升级后的处理
 */
class UpgradeQueryHandler implements UpgrageModleHelper.OnUpgradeQueryListener {

    final UpgradeManager manager;

    UpgradeQueryHandler(UpgradeManager manager) {
        this.manager = manager;
    }

    /**
     * 升级监听回调
     */
    @Override
    public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
        // Same availability test as UpgradeQueryCallback: size above zero and needUpdate.
        if (appUpdateInfo.size > 0 && appUpdateInfo.needUpdate) {
            /**
             * 条件： 1.数据大小返回有效 2.需要升级
             */
            if (manager.statusListener != null) {
                manager.statusListener.onUpdateStatus(true, appUpdateInfo.level);
            }
            UpgrageModleHelper.getInstance().doDownloadProgress(
                    appUpdateInfo, null, new UpgradeButtonClickListener(this));

            Logger.logInfo("PinyinIME.APKUpgradeManager", "check update info : "
                    + appUpdateInfo.toString());
        } else {
            // The level is passed even when no update is needed, taken as the library reported it.
            if (manager.statusListener != null) {
                manager.statusListener.onUpdateStatus(false, appUpdateInfo.level);
            }
        }
    }
}
