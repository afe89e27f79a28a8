/*
 * Opens the app's raw resource named security_data and hands its file descriptor, start offset and
 * length to the native initializer, returning that call's boolean. Any failure is logged and
 * rethrown as JVQException code 520. freeResource asks the native side to release its resources
 * and logs only on success.
 */
package com.vivo.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.util.SdkLog;

import java.io.FileDescriptor;

public class SecurityInitializer {

    public static boolean initSecurityData(Context context) throws JVQException {
        try {
            Resources res = context.getResources();
            // getIdentifier returns 0 for a missing name. openRawResourceFd then throws, and that
            // becomes code 520 below.
            int resId = getResourceId(context, "security_data", "raw");
            AssetFileDescriptor afd = res.openRawResourceFd(resId);
            try {
                FileDescriptor fd = afd.getFileDescriptor();
                // A raw resource can sit inside the package file, so the descriptor may cover the
                // whole file. The offset and length mark the resource's bytes within it.
                long startOffset = afd.getStartOffset();
                long length = afd.getLength();
                return SecurityCryptor.nativeSecurityInit(context, fd, startOffset, length);
            } finally {
                // Closed in finally, so the descriptor is released whether the native call returns
                // or throws.
                afd.close();
            }
        } catch (Exception e) {
            SdkLog.logThrowable("initSecurityData", e);
            throw new JVQException(e, 520);
        }
    }

    private static int getResourceId(Context context, String resourceName, String resourceType) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        Resources resources = manager.getResourcesForApplication(packageName);
        return resources.getIdentifier(resourceName, resourceType, packageName);
    }

    public static void freeResource() {
        if (SecurityCryptor.nativeFreeResource()) {
            SdkLog.logInfo("free resource success!");
        }
    }
}
