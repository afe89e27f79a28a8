/*
 * Host activity for permission requests made without a caller activity. start packs the
 * permissions and request code into an intent, and onStart reads them and shows the system prompt
 * whenever no code is held. Each result is passed to PermissionManager and then checked again,
 * which either shows the settings dialog or finishes the activity. requestCode serves as the state
 * flag: -1 means no request is in progress, and finish and onStop both reset it to -1.
 */
package com.baidu.input_bbk.compatible.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public final class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String EXTRA_REQUESTED_PERMISSIONS = "requested_permissions";
    public static final String EXTRA_REQUEST_CODE = "request_code";
    public static final int NO_REQUEST_CODE = -1;

    public int requestCode = NO_REQUEST_CODE;

    public static void start(Context context, int requestCode, String... requestedPermissions) {
        // The application context with FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity
        // context such as a service.
        Intent starter = new Intent(context.getApplicationContext(), PermissionsActivity.class);
        starter.putExtra(EXTRA_REQUESTED_PERMISSIONS, requestedPermissions);
        starter.putExtra(EXTRA_REQUEST_CODE, requestCode);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(starter);
    }

    @Override
    public void finish() {
        this.requestCode = NO_REQUEST_CODE;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch starts at -1 so that onStart issues the request; a code restored from
        // saved state skips the request.
        requestCode =
                (savedInstanceState != null ? savedInstanceState.getInt(EXTRA_REQUEST_CODE, NO_REQUEST_CODE) : NO_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive after finish or onStop find -1 and are dropped.
        if (this.requestCode != -1) {
            PermissionManager.getInstance(getApplicationContext())
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
            // false means check again rather than request: any permission still missing brings up
            // the settings dialog, otherwise the activity finishes.
            PermissionsUtil.handlePermissionRequest(this, this.requestCode, permissions, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_REQUEST_CODE, requestCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.requestCode == NO_REQUEST_CODE) {
            Bundle extras = getIntent().getExtras();
            String[] requestedPermissions = extras.getStringArray(EXTRA_REQUESTED_PERMISSIONS);
            this.requestCode = extras.getInt(EXTRA_REQUEST_CODE);
            PermissionsUtil.handlePermissionRequest(this, this.requestCode, requestedPermissions, true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the code makes the next onStart read the extras and request again.
        this.requestCode = NO_REQUEST_CODE;
    }
}
