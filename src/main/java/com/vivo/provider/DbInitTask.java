/*
 * Loads the default game whitelist from a raw resource and parses it with AppConfigUtils into a
 * list. It then passes that list, together with the database handle given to onCreate, to
 * DatabaseHelper.insertWhitelist.
 */
package com.vivo.provider;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.Logger;
import com.vivo.appconfig.AppConfigUtils;

import java.util.ArrayList;

class DbInitTask implements Runnable {
    final SQLiteDatabase db;
    final DatabaseHelper helper;

    DbInitTask(DatabaseHelper helper, SQLiteDatabase db) {
        this.helper = helper;
        this.db = db;
    }

    @Override
    public void run() {
        Logger.logInfo("VivoImeProvider", "init IME DB");
        AppConfigUtils configUtils = new AppConfigUtils(helper.mContext);
        // insertWhitelist casts each element of this list to ContentValues.
        ArrayList list = configUtils.parseGameWhiteList(helper.mContext.getResources().openRawResource(R.raw.iqooime_game_whitelist_default));
        helper.insertWhitelist(db, list);
    }
}
