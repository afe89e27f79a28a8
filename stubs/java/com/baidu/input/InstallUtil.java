package com.baidu.input;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the engine package's installer helper, used when the native core is broken: it asks
 * the system to reinstall or remove this package.
 */
public class InstallUtil {
    private static final InstallUtil INSTANCE = new InstallUtil();

    public static InstallUtil getInstance() {
        return INSTANCE;
    }

    public void installBySystem(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void unInstallBySystem(Context context) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
