/*
 * Content provider under authority com.vivo.ime.provider that exposes the input and game tables.
 * Each operation first maps its URI through QueryParams, so a bad URI throws before the database
 * is touched. It then runs against the connection cached by DatabaseHelper and, after delete,
 * insert or update, notifies observers of that URI. onCreate only builds the helper and starts the
 * whitelist load in AppConfigUtils; the database is opened, and its tables created, on the first
 * query or change.
 */
package com.vivo.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.net.Uri;

import com.baidu.input_bbk.util.Logger;
import com.vivo.appconfig.AppConfigUtils;

public class VivoImeProvider extends ContentProvider {

    private static final String DATABASE_NAME = "vivoime.db";
    private static final int DATABASE_VERSION = 1;
    private DatabaseHelper dbHelper;
    private static final String TAG = "VivoImeProvider";
    public static final String AUTHORITY = "com.vivo.ime.provider";
    public static final String INPUT_TABLE_NAME = "vivo_input_table";
    public static final String GAME_TABLE_NAME = "vivo_game_table";
    /**
     * Serves as the timeStamp column default and matches the -1 that SQLiteDatabase.insert returns
     * on failure, which insert checks.
     */
    public static final int INVALID_VALUE = -1;

    private static final String CREATE_INPUT_TABLE = "CREATE TABLE "
            + INPUT_TABLE_NAME + " (" + InputTableColumns._ID
            + " INTEGER PRIMARY KEY," + InputTableColumns.CONTENT
            + " TEXT," + InputTableColumns.PACKAGE_NAME
            + " TEXT," + InputTableColumns.EDIT_TEXT_TYPE
            + " TEXT," + InputTableColumns.TIME_STAMP
            + " LONG NOT NULL DEFAULT " + INVALID_VALUE + " );";

    private static final String CREATE_GAME_TABLE = "CREATE TABLE "
            + GAME_TABLE_NAME + " (" + GameTableColumns._ID
            + " INTEGER PRIMARY KEY," + GameTableColumns.TITLE
            + " TEXT," + GameTableColumns.PACKAGE_NAME
            + " TEXT unique );";

    /**
     * Throws if onCreate has not yet built the helper; otherwise it returns the writable
     * connection cached by DatabaseHelper.
     */
    private SQLiteDatabase getWritableDb() {
        SQLiteDatabase db = null;
        if (null == dbHelper) {
            throw new RuntimeException("the DatabaseHelper is null.");
        }
        db = dbHelper.getWritableDb();
        if (null == db) {
            throw new RuntimeException("Error: Could not open database again mOpenHelper,"
                    + "throw exception.");
        }
        return db;
    }

    /**
     * Used by delete as a second attempt when the writable connection reports a read-only
     * database.
     */
    private SQLiteDatabase getReadableDb() {
        SQLiteDatabase db = null;
        if (null == dbHelper) {
            throw new RuntimeException("the DatabaseHelper is null.");
        }
        db = dbHelper.getReadableDatabase();
        if (null == db) {
            throw new RuntimeException("Error: Could not open database again mOpenHelper,"
                    + "throw exception.");
        }
        return db;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        QueryParams queryParams = new QueryParams(uri, selection, selectionArgs);
        SQLiteDatabase db = getWritableDb();
        if (null == db) {
            return 0;
        }
        try {
            count = db.delete(queryParams.tableName, queryParams.selection,
                    queryParams.args);
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
            throw e;
        } catch (SQLiteReadOnlyDatabaseException e) {
            // Retries the same delete on the readable handle; a read-only error here propagates,
            // and only disk I/O errors are caught and rethrown.
            db = getReadableDb();
            if (null != db) {
                try {
                    count = db.delete(queryParams.tableName, queryParams.selection,
                            queryParams.args);
                } catch (SQLiteDiskIOException eio) {
                    eio.printStackTrace();
                    throw eio;
                }
            }
        }

        // Observers are notified even when zero rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only a bare table URI is accepted.
        QueryParams queryParams = new QueryParams(uri);
        SQLiteDatabase db = getWritableDb();
        if (null == db) {
            return null;
        }
        // A duplicate packageName in the game table makes insert return -1, so null is returned
        // and no notification is sent.
        if (db.insert(queryParams.tableName, null, values) == INVALID_VALUE) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the table URI it was given, not a URI carrying the new row id.
        return uri;
    }

    @Override
    public boolean onCreate() {
        Logger.logInfo(TAG, "provider onCreate");
        // Creating the helper does not open the database; that waits for the first getWritableDb
        // call.
        dbHelper = new DatabaseHelper(getContext());
        AppConfigUtils configUtils = new AppConfigUtils(getContext());
        configUtils.initGameWhiteListAsync();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        QueryParams queryParams = new QueryParams(uri, selection, selectionArgs);
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        qBuilder.setTables(queryParams.tableName);
        // Strict mode has the builder check the caller's selection before the query runs.
        qBuilder.setStrict(true);
        // Queries use the writable handle so that reads and writes share one cached connection.
        SQLiteDatabase db = getWritableDb();
        if (null == db) {
            return null;
        }
        Cursor c = null;
        try {
            c = qBuilder.query(db, projection, queryParams.selection,
                    queryParams.args, null, null, sortOrder);
            // Ties the cursor to this URI, so the notifyChange calls in insert, update and delete
            // reach it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (SQLiteDiskIOException e) {
            // After a disk I/O error the stack trace is printed and null is returned as the
            // cursor.
            e.printStackTrace();
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = 0;
        QueryParams queryParams = new QueryParams(uri, selection, selectionArgs);
        SQLiteDatabase db = getWritableDb();
        if (null == db) {
            return 0;
        }
        try {
            rows = db.update(queryParams.tableName, values, queryParams.selection,
                    queryParams.args);
        } catch (SQLiteDiskIOException e) {
            // A disk I/O error is printed and reported as 0 rows, yet observers are still
            // notified; a read-only error is rethrown before any notification.
            e.printStackTrace();
        } catch (SQLiteReadOnlyDatabaseException e) {
            throw e;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }
}
