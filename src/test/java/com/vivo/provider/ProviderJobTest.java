/*
 * Runs the input-table provider through the content resolver: insert, query by selection, update
 * by row id, and delete by selection, ending with an empty table. A caller in the same process is
 * not checked for permissions here, so the access rule is checked as the read and write
 * permissions on the registered provider entry. The provider also fills the game table on the
 * heavy-work thread when it starts, so each test drains that looper when it ends. A URI for any
 * other table fails with IllegalArgumentException.
 */
package com.vivo.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.input_bbk.service.PermissionNames;
import com.baidu.input_bbk.thread.HeavyworkThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 31: the provider's tables for a permitted caller; others need its permissions. */
@RunWith(RobolectricTestRunner.class)
public class ProviderJobTest {
    /**
     * All row URIs below start from this table URI; appending a row id addresses one row.
     */
    private static final Uri INPUT = Uri.parse("content://com.vivo.ime.provider/vivo_input_table");

    /**
     * Reads the count and closes the cursor so no test leaves it open.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    /** The provider's start fills the game table on the heavy-work thread: let that end with the test. */
    @After
    public void finishTheWhitelistLoad() {
        shadowOf(HeavyworkThread.getHandler().getLooper()).idle();
    }

    @Test
    public void permittedCallerEditsRowsAndTheGuardIsRegistered() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(InputTableColumns.CONTENT, "hello");
        values.put(InputTableColumns.PACKAGE_NAME, "com.example.notes");
        resolver.insert(INPUT, values);
        Cursor c = resolver.query(INPUT, null, InputTableColumns.CONTENT + "=?", new String[] {"hello"}, null);
        c.moveToFirst();
        // The generated _ID is kept to build the single-row URI used by the update below.
        long id = c.getLong(c.getColumnIndex(InputTableColumns._ID));
        // No timestamp was given on insert, and the stored row reads back -1.
        assertEquals(-1, c.getLong(c.getColumnIndex(InputTableColumns.TIME_STAMP)));
        assertEquals(1, count(c));

        // Robolectric does not run the platform's permission check for another uid; the guard is
        // the permissions the registered provider carries.
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider(VivoImeProvider.AUTHORITY, 0);
        assertEquals(PermissionNames.PERMISSION_READ_SETTINGS_NAME, info.readPermission);
        assertEquals(PermissionNames.WRITE_SETTINGS, info.writePermission);

        values.put(InputTableColumns.CONTENT, "world");
        // Updating through the id path changes exactly one row, which the delete by the new
        // content then finds.
        assertEquals(1, resolver.update(Uri.withAppendedPath(INPUT, "" + id), values, null, null));
        assertEquals(1, resolver.delete(INPUT, InputTableColumns.CONTENT + "=?", new String[] {"world"}));
        assertEquals(0, count(resolver.query(INPUT, null, null, null, null)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownTableIsRejected() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.vivo.ime.provider/other_table"), null, null, null, null);
    }
}
