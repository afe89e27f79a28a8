/*
 * Opens the "vivoime.db" SQLite database at version 1 and creates the input and game tables when
 * the database is first created. After creating the tables it posts a background task that fills
 * the game table from a bundled whitelist. insertWhitelist first publishes a package-to-title map
 * to KeyboardUtils and only then inserts the rows, so the in-memory list is set even if some
 * inserts fail. getWritableDb caches the writable handle so the provider keeps reusing one
 * connection.
 */
package com.vivo.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.input_bbk.thread.HeavyworkThread;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

class DatabaseHelper extends SQLiteOpenHelper {

    Context mContext;
    private SQLiteDatabase writableDb;

    public DatabaseHelper(Context context) {
        super(context, "vivoime.db", null,
                1);
        mContext = context;
    }

    /** defer loading the default app list **/
    private void scheduleWhitelistLoad(SQLiteDatabase db) {
        // The load runs later on the HeavyworkThread handler, using the same db object that
        // onCreate received.
        HeavyworkThread.getHandler().post(new DbInitTask(this, db));
    }

    /** locally insert whitelist data from file. **/
    final void insertWhitelist(SQLiteDatabase db, ArrayList content) {
        // LinkedHashMap keeps file order; a repeated package name keeps its first position, but
        // the later title replaces the earlier one.
        LinkedHashMap map = new LinkedHashMap<String, String>();
        Iterator iterator = content.iterator();
        while (iterator.hasNext()) {
            ContentValues contentValues = (ContentValues) iterator.next();
            map.put(contentValues.getAsString(GameTableColumns.PACKAGE_NAME), contentValues.getAsString(GameTableColumns.TITLE));
        }
        KeyboardUtils.setAppList(map);
        iterator = content.iterator();
        while (iterator.hasNext()) {
            ContentValues contentValues = (ContentValues) iterator.next();
            // packageName is unique in vivo_game_table, so a duplicate row fails on its own;
            // SQLiteDatabase.insert reports that by returning -1 rather than throwing.
            db.insert(VivoImeProvider.GAME_TABLE_NAME, null, contentValues);
        }
    }

    public SQLiteDatabase getWritableDb() {
        // The first call opens the database, which runs onCreate on a fresh install; later calls
        // return the cached handle.
        if (null == writableDb) {
            writableDb = getWritableDatabase();
        }
        return writableDb;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.logInfo("VivoImeProvider", "SQL helper create");
        db.execSQL("CREATE TABLE vivo_input_table (_id INTEGER PRIMARY KEY,content TEXT,packageName TEXT,editTextType TEXT,timeStamp LONG NOT NULL DEFAULT -1 );");
        db.execSQL("CREATE TABLE vivo_game_table (_id INTEGER PRIMARY KEY,title TEXT,packageName TEXT unique );");
        scheduleWhitelistLoad(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
