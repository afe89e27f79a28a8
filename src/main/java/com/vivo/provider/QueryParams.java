/*
 * Turns a provider URI into a table name, a WHERE clause and its arguments. A one-segment path
 * names a table and passes the caller's selection through unchanged. A two-segment path selects
 * one row by id and refuses any caller selection. Any table other than vivo_input_table or
 * vivo_game_table throws IllegalArgumentException.
 */
package com.vivo.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

class QueryParams {
    public final String tableName;
    public final String selection;
    public final String[] args;

    /**
     * Used by insert, which accepts only a bare table URI and has no selection.
     */
    QueryParams(Uri uri) {
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        tableName = tableFrom(uri);
        selection = null;
        args = null;
    }

    private static String tableFrom(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!VivoImeProvider.INPUT_TABLE_NAME.equals(table)
                && !VivoImeProvider.GAME_TABLE_NAME.equals(table)) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        return table;
    }

    QueryParams(Uri uri, String selection, String[] args) {
        if (uri.getPathSegments().size() == 1) {
            tableName = tableFrom(uri);
            this.selection = selection;
            this.args = args;
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(selection)) {
            throw new UnsupportedOperationException("WHERE clause not supported: "
                    + uri);
        } else {
            tableName = tableFrom(uri);
            // the second path segment selects a single row by its id
            this.selection = "_id=" + ContentUris.parseId(uri);
            this.args = null;
        }
    }
}
