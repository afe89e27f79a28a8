/*
 * Receives the result of the quiet progress query that UpgradeManager starts in query mode. When
 * an update is available, it asks the manager to show the rate-limited upgrade notice using the
 * context stored at construction.
 */
package com.vivo.upgrade;

import android.content.Context;

import com.baidu.input_bbk.util.Logger;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;

/**
 * 检测升级结果回调
 */
class UpgradeQueryCallback implements UpgrageModleHelper.OnUpgradeQueryListener {

    final UpgradeManager manager;
    final Context context;

    UpgradeQueryCallback(UpgradeManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
        // Both a positive size and needUpdate are required; if either is missing, the result is
        // logged as no update and nothing is shown.
        if (appUpdateInfo.size > 0 && appUpdateInfo.needUpdate) {
            // show Notification if can update app
            Logger.logInfo("PinyinIME.APKUpgradeManager", "aotuUpgradeCheck versionName=="
                    + appUpdateInfo.vername + " versioncode==" + appUpdateInfo.vercode);
            // The version code keys the per-version notice count inside showUpgradeNotification.
            manager.showUpgradeNotification(context, appUpdateInfo.vername, appUpdateInfo.vercode);
        } else {
            // check nothing
            Logger.logInfo("PinyinIME.APKUpgradeManager", "no update");
        }

    }

}
