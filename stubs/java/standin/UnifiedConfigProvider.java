package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the system's unified config provider
 * (content://com.vivo.daemonservice.unifiedconfigprovider/configs), which is not part of the app.
 * It keeps the rows a caller inserts (columns product, type, version to select them, and the
 * served identifier, fileversion, filecontent) and answers a query whose selectionArgs are
 * {product, type, version} with the matching rows. Register it for tests with
 * Robolectric.setupContentProvider(UnifiedConfigProvider.class, AUTHORITY).
 */
public class UnifiedConfigProvider extends ContentProvider {
    public static final String AUTHORITY = "com.vivo.daemonservice.unifiedconfigprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/configs");
    public static final String PRODUCT = "product";
    public static final String TYPE = "type";
    public static final String VERSION = "version";
    private static final String[] COLUMNS = {"identifier", "fileversion", "filecontent"};

    private final List<ContentValues> rows = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (ContentValues row : rows) {
            if (selectionArgs == null || Arrays.equals(selectionArgs, new String[] {
                    row.getAsString(PRODUCT), row.getAsString(TYPE), row.getAsString(VERSION)})) {
                cursor.addRow(new Object[] {row.getAsString(COLUMNS[0]), row.getAsString(COLUMNS[1]),
                        row.getAsByteArray(COLUMNS[2])});
            }
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
