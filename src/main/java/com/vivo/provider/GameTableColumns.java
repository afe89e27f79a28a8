package com.vivo.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Names the columns of vivo_game_table. buildUri(5) gives .../vivo_game_table/5, which QueryParams
 * turns into "_id=5".
 */
public final class GameTableColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://" + VivoImeProvider.AUTHORITY + "/" + VivoImeProvider.GAME_TABLE_NAME);
    public static final String TITLE = "title";
    public static final String PACKAGE_NAME = "packageName";

    public static Uri buildUri(long id) {
        return Uri.parse("content://" + VivoImeProvider.AUTHORITY + "/" + VivoImeProvider.GAME_TABLE_NAME + "/" + id);
    }
}
