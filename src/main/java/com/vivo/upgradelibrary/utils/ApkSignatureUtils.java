/*
 * Returns the app's label, as the package manager resolves it, as a String.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;

public class ApkSignatureUtils {

    public static String getApplicationName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
