/*
 * Reads the game table's current rows through queryGameWhiteList and publishes them to
 * KeyboardUtils.setAppList as a package-to-title map in cursor order; initGameWhiteListAsync posts
 * it.
 */
package com.vivo.appconfig;

import android.content.ContentValues;

import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

class GameWhiteListInitTask implements Runnable {

    final AppConfigUtils outerConfig;

    GameWhiteListInitTask(AppConfigUtils config) {
        outerConfig = config;
    }

    @Override
    public void run() {
        Logger.logInfo("AppConfigUtils", "initGameWhiteList");
        ArrayList gameList = outerConfig.queryGameWhiteList(outerConfig.mContext.getContentResolver());
        LinkedHashMap appList = new LinkedHashMap();

        // gameList is null only when the resolver is null; an empty table still publishes an empty
        // map.
        if (gameList != null) {
            for (Iterator iterator = gameList.iterator(); iterator.hasNext();) {
                ContentValues dbValues = (ContentValues) iterator.next();
                String packageName = dbValues.getAsString("packageName");
                String title = dbValues.getAsString("title");
                appList.put(packageName, title);
            }

            KeyboardUtils.setAppList(appList);
        }
    }
}
