/*
 * Pulls configuration records from a unified-config content provider and applies each one whose
 * version has changed. There are three kinds of record: a voice engine type, which is saved to
 * shared preferences; a game whitelist, which is parsed from XML and synced into the game table;
 * and a keywords file, which is copied into app storage. readConfigVersion walks the provider's
 * cursor. For each row, the three is…Updated checks compare the row's identifier and file version
 * with a version kept under a separate preference key, and store the new version before the
 * content is handled. The whitelist path deletes, inserts or updates table rows to match the
 * parsed list, then passes a package-to-title map to KeyboardUtils.setAppList. startReadConfigTask
 * and initGameWhiteListAsync run this work off the calling thread.
 */
package com.vivo.appconfig;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Xml;

import com.baidu.input_bbk.thread.HeavyworkThread;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;
import com.vivo.provider.GameTableColumns;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppConfigUtils {

    /**
     * Supplies the preferences, the files directory and the refresh context for every helper
     * below; both background tasks read it directly, even where a method also takes a context
     * argument.
     */
    Context mContext;
    public static final String productName = "IqooIME";
    public static final String configTypeId = "1";
    public static final String configVersionCode = "1.0";
    public static final String updateFinishBroadcastAction =
            "com.vivo.daemonService.unifiedconfig.update_finish_broadcast_" + productName;
    public static final String unifiedConfigUri =
            "content://com.vivo.daemonservice.unifiedconfigprovider/configs";
    public static final String xmlEncoding = "utf-8";
    public static final String configVersionKey = "config_version";
    public static final String typeKey = "type";
    public static final String localEngineTypeKey = "localEngineType";
    public static final String defaultEngineType = "0";
    private static final String voiceEnginePackage = "com.baidu.input_bbk.service";
    private static final String whitelistPackage = "com.baidu.input_bbk.service.whitelist";
    /**
     * The next two keys, like localCollectKeywordsVersionKey, hold the last file version applied
     * for one config identifier and are compared and overwritten by the matching is…Updated check.
     */
    private final String localFileVersionKey = "localFileVersion";
    private final String localWhiteListVersionKey = "localWhiteListVersion";
    /**
     * Element names that parseGameWhiteList expects: one Item per game, holding componentName for
     * the package and appName for the title.
     */
    private final String itemTag = "Item";
    private final String componentNameTag = "componentName";
    private final String appNameTag = "appName";
    private final String TAG = "AppConfigUtils";
    private final String sharedPrefsName = "App_config";

    private static final String collectKeywordsPackage = "com.baidu.input_bbk.service.collect.keywords";
    private final String localCollectKeywordsVersionKey = "localCollectKeywordsVersion";
    public static final String collectKeywordsFileName = "collect_keywords.conf";

    public AppConfigUtils(Context c) {
        mContext = c;
    }

    /*
     * 读取单一配置版本
     */
    final void readConfigVersion(Context context, String uriString, String product, String configType,
            String versionCode) {
        // Reads one config file per cursor row and dispatches each to whichever of the three
        // handlers claims its identifier; the three identifiers differ, so a row triggers at most
        // one handler.
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        String[] selectionArgs = new String[3];
        selectionArgs[0] = product;
        selectionArgs[1] = configType;
        selectionArgs[2] = versionCode;

        try {
            Uri uri = Uri.parse(uriString);
            // The selection is null, so the product, config type and version code reach the
            // provider only as positional selection arguments for it to interpret.
            cursor = resolver.query(uri, null, null, selectionArgs, null);
            if (cursor != null) {
                // Positions the cursor on the first row; with zero rows the count check below
                // sends control to the no-data branch instead of the loop.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    Logger.logInfo(TAG, "getServerConfigVersion ,cusor count == " + cursor.getCount());

                    while (!cursor.isAfterLast()) {
                        String identifier =
                                cursor.getString(cursor.getColumnIndex("identifier"));
                        String fileVersion =
                                cursor.getString(cursor.getColumnIndex("fileversion"));
                        byte[] fileContent = cursor.getBlob(cursor.getColumnIndex("filecontent"));

                        Logger.logInfo(TAG,
                                "readConfigVersion : " + identifier + " ; fileVersion : " + fileVersion
                                        + " ; fileContent : " + fileContent);

                        // The check records the new version before parsing starts, so a file that
                        // then fails to parse is still marked as applied and is not processed
                        // again for that version.
                        if (isVoiceEngineUpdated(identifier, fileVersion)) {
                            // If voice engine config is updated. parse it
                            Map type =
                                    parseEngineType(new ByteArrayInputStream(fileContent));

                            // When the XML has no type element the map is empty, and the
                            // previously stored engine type stays unchanged.
                            if (type.containsKey(typeKey)) {
                                String currentType = (String) type.get(typeKey);
                                Logger.logInfo(TAG, "current engineType==" + currentType);

                                // The engine type is written through mContext, not through the
                                // context argument passed to this method.
                                saveSharedPref(mContext, localEngineTypeKey, currentType);
                            }
                        }

                        if (isGameWhiteListUpdated(identifier, fileVersion)) {
                            // If game whitelist is updated. parse it and sync db
                            ArrayList gameList =
                                    parseGameWhiteList(new ByteArrayInputStream(fileContent));

                            // syncGameWhiteList ignores an empty list, so a whitelist file with no
                            // Item entries leaves the table and the app list as they were.
                            syncGameWhiteList(resolver, gameList);
                        }

                        if (isCollectKeywordsUpdated(identifier, fileVersion)) {
                            saveCollectKeywords(new ByteArrayInputStream(fileContent));
                        }

                        cursor.moveToNext();
                    }
                } else {
                    Logger.logInfo(TAG, "getServerConfigVersion >>> no data!");
                }
            } else {
                Logger.logInfo(TAG, "getServerConfigVersion >>> Cursor is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(TAG, "getServerConfigVersion >>> Error!");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null only for a null resolver; otherwise it returns one ContentValues per table row,
     * with _id, packageName and title, in cursor order. Query errors are swallowed, so on failure
     * it returns whatever rows were read before the error, possibly none.
     */
    ArrayList queryGameWhiteList(ContentResolver resolver) {
        if (resolver == null) {
            return null;
        }

        ArrayList gameList = new ArrayList();

        Cursor cursor = null;

        try {
            cursor = resolver.query(GameTableColumns.CONTENT_URI, null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        String packageName =
                                cursor.getString(cursor.getColumnIndex("packageName"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));

                        ContentValues values = new ContentValues();
                        values.put("_id", id);
                        values.put("packageName", packageName);
                        values.put("title", title);
                        gameList.add(values);

                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return gameList;
    }

    /**
     * Makes the game table match gameList in three passes. Example: the table holds a→"A" and
     * b→"B", and the new list holds b→"B2" and c→"C". Row a is deleted, c is inserted, and b is
     * updated through its _id to "B2". Then {b: "B2", c: "C"} is handed to
     * KeyboardUtils.setAppList.
     */
    private void syncGameWhiteList(ContentResolver resolver, ArrayList gameList) {
        if (resolver != null && gameList != null && gameList.size() > 0) {
            LinkedHashMap map = new LinkedHashMap();
            Map appListFromDB = new LinkedHashMap();

            // The snapshot is taken before any change, so the insert and update passes below see
            // the table as it was before the deletes.
            ArrayList gameListFromDB = queryGameWhiteList(resolver);
            Iterator iterator = gameListFromDB.iterator();

            // remove deleted game from db
            while (iterator.hasNext()) {
                ContentValues dbValues = (ContentValues) iterator.next();
                String packageName = dbValues.getAsString("packageName");
                String title = dbValues.getAsString("title");
                int id = dbValues.getAsInteger("_id");

                appListFromDB.put(packageName, title);

                boolean needDelete = true;
                for (Iterator iterator2 = gameList.iterator(); iterator2.hasNext();) {
                    ContentValues newValues = (ContentValues) iterator2.next();

                    // Rows are matched by package name only; a title change is handled in the
                    // insert/update pass, not here.
                    if (packageName != null && packageName.equals(newValues.getAsString("packageName"))) {
                        needDelete = false;
                        break;
                    }
                }

                if (needDelete) {
                    Logger.logInfo(TAG, "delete game from db : " + packageName);
                    resolver.delete(
                            ContentUris.withAppendedId(GameTableColumns.CONTENT_URI, id), null, null);
                }
            }

            // add new game to db
            for (iterator = gameList.iterator(); iterator.hasNext();) {
                ContentValues newValues = (ContentValues) iterator.next();
                String newPackage = newValues.getAsString("packageName");
                String newName = newValues.getAsString("title");
                // Parsed values carry only title and packageName, so the provider assigns the new
                // row's _id.
                if (!appListFromDB.containsKey(newPackage)) {
                    resolver.insert(GameTableColumns.CONTENT_URI, newValues);
                } else {
                    String oldName = (String) appListFromDB.get(newPackage);
                    if (!oldName.equals(newName)) {
                        int id = -1;
                        // Finds the table row id for this package by linear search; if the package
                        // occurs in several rows, the last match wins.
                        for (Iterator iterator2 = gameListFromDB.iterator(); iterator2.hasNext();) {
                            ContentValues oldValues = (ContentValues) iterator2.next();
                            String oldPackage = oldValues.getAsString("packageName");
                            if (newPackage.equals(oldPackage)) {
                                id = oldValues.getAsInteger("_id");
                            }
                        }

                        // id stays -1 when no snapshot row matched, and then no update is sent.
                        if (id >= 0) {
                            Uri newGameUri =
                                    ContentUris.withAppendedId(GameTableColumns.CONTENT_URI, id);
                            Logger.logInfo(TAG, "update game : " + oldName + " ; new app name : "
                                    + newName + " ; uri : " + newGameUri);
                            resolver.update(newGameUri, newValues, null, null);
                        }
                    }
                }
            }

            // The published map is built from the parsed list, not from the table. It follows XML
            // order; a repeated package keeps its first position but takes the last title.
            for (iterator = gameList.iterator(); iterator.hasNext();) {
                ContentValues dbValues = (ContentValues) iterator.next();
                String packageName = dbValues.getAsString("packageName");
                String title = dbValues.getAsString("title");
                map.put(packageName, title);
            }

            KeyboardUtils.setAppList(map);
        }
    }

    /**
     * Collects the text of each type element into the map under typeKey, so with several such
     * elements the last one wins. On a parse or IO error it returns whatever was collected so far.
     * It always closes the stream.
     */
    private Map parseEngineType(InputStream inputStream) {
        Map type = new HashMap();
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, xmlEncoding);
            int nextEvent = pullParser.getEventType();

            while (nextEvent != XmlPullParser.END_DOCUMENT) {
                if (nextEvent == XmlPullParser.START_TAG
                        && typeKey.equals(pullParser.getName())) {
                    // nextText moves the parser to the matching end tag, so the following next()
                    // continues after this element.
                    type.put(typeKey, pullParser.nextText());
                }

                nextEvent = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable e) {
            }
        }

        return type;
    }

    /**
     * Builds one ContentValues (title, packageName) per Item element. packageName and appName keep
     * their values across items, so an Item without componentName reuses the previous item's
     * package. componentName or appName outside an Item is ignored. On a parse error it returns
     * the items completed so far.
     */
    public ArrayList parseGameWhiteList(InputStream inputStream) {
        String packageName = "";
        String appName = "";
        ArrayList gameList = new ArrayList();
        ContentValues item = null;
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, xmlEncoding);

            int nextEvent = pullParser.getEventType();
            while (nextEvent != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events; only start and end tags are acted on below.
                String tag = pullParser.getName();

                switch (nextEvent) {
                    case XmlPullParser.START_TAG:
                        if (itemTag.equals(tag)) {
                            item = new ContentValues();
                        } else if (componentNameTag.equals(tag)) {
                            if (item != null) {
                                packageName = pullParser.nextText();
                            }
                        } else if (appNameTag.equals(tag)) {
                            if (item != null) {
                                appName = pullParser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // An entry is added only when its Item closes, so an Item cut off by a
                        // parse error is dropped.
                        if (itemTag.equals(tag) && item != null) {
                            item.put("title", appName);
                            item.put("packageName", packageName);
                            gameList.add(item);
                            item = null;

                            Logger.logDebug(TAG, "getGameWhitelistConfigurationData: packageName : "
                                    + packageName + " appName : " + appName);
                        }
                        break;
                }

                nextEvent = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable e) {
            }
        }

        return gameList;
    }

    /**
     * Overwrites collect_keywords.conf in the app files directory with the stream's bytes, copied
     * in 1024-byte chunks, then asks KeyboardUtils to refresh. With a null mContext nothing is
     * written or closed.
     */
    private void saveCollectKeywords(InputStream inputStream) {
        if (mContext != null) {
            String fileName = mContext.getFilesDir() + "/" + collectKeywordsFileName;
            File outputFile = new File(fileName);
            FileOutputStream outputStream = null;
            byte[] buffer = new byte[1024];
            int len = -1;

            try {
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }

                // Opening without append mode truncates any previous file, so the result holds
                // only the new content.
                outputStream = new FileOutputStream(outputFile);
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Runs after the finally block whether or not the copy succeeded.
            KeyboardUtils.postRefresh(mContext);
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes them to disk asynchronously, so a
     * following getSharedPref already sees the value.
     */
    private void saveSharedPref(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        sharedPrefEditor.putString(key, value);
        sharedPrefEditor.apply();
    }

    /**
     * Returns true only when the identifier is the voice engine one and its version differs from
     * the stored one. The comparison is string equality, so any change counts, including "1.0" to
     * "1.00". Because the new version is stored here, a second call with the same arguments
     * returns false.
     */
    private boolean isVoiceEngineUpdated(String identifier, String fileVersion) {
        boolean isVoiceEngineUpdated = false;
        /*
         * Judge if this config is voice engine.如果为语音配置,则比对本地版本文件版本号
         * 如果本地版本文件版本号与服务器返回的版本号不一致,则保存新的版本号到本地。
         */
        if (voiceEnginePackage.equals(identifier)) {
            if (!fileVersion.equals(getSharedPref(mContext, localFileVersionKey))) {
                saveSharedPref(mContext, localFileVersionKey, fileVersion);
                isVoiceEngineUpdated = true;
                Logger.logInfo(TAG, "isRemoteVoiceEngineUpdated : true");
            } else {
                Logger.logInfo(TAG, "isRemoteVoiceEngineUpdated : false");
            }
        }

        return isVoiceEngineUpdated;
    }

    /**
     * Same pattern as isVoiceEngineUpdated, for the game whitelist identifier and
     * localWhiteListVersionKey.
     */
    private boolean isGameWhiteListUpdated(String identifier, String fileVersion) {
        boolean isGameWhiteListUpdated = false;
        if (whitelistPackage.equals(identifier)) {
            if (!fileVersion.equals(getSharedPref(mContext, localWhiteListVersionKey))) {
                saveSharedPref(mContext, localWhiteListVersionKey, fileVersion);
                isGameWhiteListUpdated = true;
                Logger.logInfo(TAG, "isRemoteGameWhiteListUpdated : true");
            } else {
                Logger.logInfo(TAG, "isRemoteGameWhiteListUpdated : false");
            }
        }
        return isGameWhiteListUpdated;
    }

    /**
     * Same pattern again, for the keywords identifier and localCollectKeywordsVersionKey.
     */
    private boolean isCollectKeywordsUpdated(String identifier, String fileVersion) {
        boolean isCollectKeywordsUpdated = false;
        if (collectKeywordsPackage.equals(identifier)) {
            if (!fileVersion.equals(getSharedPref(mContext, localCollectKeywordsVersionKey))) {
                saveSharedPref(mContext, localCollectKeywordsVersionKey, fileVersion);
                isCollectKeywordsUpdated = true;
                Logger.logInfo(TAG, "isRemoteCollectKeywordsUpdated : true");
            } else {
                Logger.logInfo(TAG, "isRemoteCollectKeywordsUpdated : false");
            }
        }

        return isCollectKeywordsUpdated;
    }

    /**
     * Each call creates a new ConfigVersionTask, because an AsyncTask instance can be executed
     * only once.
     */
    public void startReadConfigTask() {
        // 执行获取本地配置版本号 和 获取服务器配置版本号的异步任务
        new ConfigVersionTask(this).execute();
    }

    /**
     * Publishes the table's current contents to KeyboardUtils on the HeavyworkThread handler,
     * without reading the remote config provider.
     */
    public void initGameWhiteListAsync() {
        HeavyworkThread.getHandler().post(new GameWhiteListInitTask(this));
    }

    /**
     * Returns the stored string, or an empty string for a key never set; the is…Updated checks
     * compare file versions against this value.
     */
    public String getSharedPref(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                sharedPrefsName, Context.MODE_PRIVATE);
        return sharedPref.getString(key, "");
    }
}
