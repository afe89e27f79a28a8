/*
 * Holds the column names and URIs for vivo_input_table; timeStamp falls back to -1 when no value
 * is supplied. buildUri adds a row id that delete, query and update accept, while insert rejects
 * it.
 */
package com.vivo.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class InputTableColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://" + VivoImeProvider.AUTHORITY + "/" + VivoImeProvider.INPUT_TABLE_NAME);
    public static final String CONTENT = "content";
    public static final String PACKAGE_NAME = "packageName";
    public static final String EDIT_TEXT_TYPE = "editTextType";
    public static final String TIME_STAMP = "timeStamp";

    public static Uri buildUri(long id) {
        return Uri.parse("content://" + VivoImeProvider.AUTHORITY + "/" + VivoImeProvider.INPUT_TABLE_NAME + "/" + id);
    }
}
