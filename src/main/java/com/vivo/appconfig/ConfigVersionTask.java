/*
 * Runs readConfigVersion on an AsyncTask background thread, passing the owner's context, the fixed
 * provider URI, product name, config type and version code; it returns no result.
 */
package com.vivo.appconfig;

import android.os.AsyncTask;

import com.baidu.input_bbk.util.Logger;

class ConfigVersionTask extends AsyncTask<Void, Void, Void> {

    final AppConfigUtils outerConfig;

    ConfigVersionTask(AppConfigUtils config) {
        outerConfig = config;
    }

    @Override
    protected Void doInBackground(Void... unused) {
        Logger.logInfo("AppConfigUtils", "START readConfigVersion ");
        outerConfig.readConfigVersion(outerConfig.mContext, AppConfigUtils.unifiedConfigUri,
                AppConfigUtils.productName, AppConfigUtils.configTypeId, AppConfigUtils.configVersionCode);
        return null;
    }
}
