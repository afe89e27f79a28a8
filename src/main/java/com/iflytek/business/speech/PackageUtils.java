/*
 * Gathers details about the host app for the speech components. Static helpers read the package
 * name and look up a content provider's authority, while an instance caches caller info (label,
 * package, version name and code) in a map and holds an app ID and user ID. getInstance keeps one
 * shared instance built from the first Context it is given. The app ID and user ID are static, so
 * setting them through any instance changes them for all.
 */
package com.iflytek.business.speech;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class PackageUtils {
    private static final String TAG = "PackageInfo";

    // 调用者应用信息
    private HashMap callerHashMap = new HashMap();

    public static final String KEY_CALLER_APPID = "caller.appid";
    public static final String KEY_CALLER_NAME = "caller.name";
    public static final String KEY_CALLER_PKG_NAME = "caller.pkg";
    public static final String KEY_CALLER_VER_NAME = "caller.ver.name";
    public static final String KEY_CALLER_VER_CODE = "caller.ver.code";
    public static final String KEY_CALLER_USRID = "usrid";

    private static PackageUtils mInstance = null;
    private Context mContext = null;

    private static String mAppId = "YOUR_APP_ID";
    private static String mUserid = "YOUR_USER_ID";

    public PackageUtils(Context context) {
        mContext = context;
    }

    /**
     * Once the first instance exists, later calls ignore their context argument.
     */
    public static PackageUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PackageUtils(context);
        }
        return mInstance;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        String packageName = null;
        try {
            // Any exception is logged and swallowed, so the result is null.
            packageName = context.getPackageName();
        } catch (Exception e) {
            Log.e(TAG, "getPackageName: " + e.toString());
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 获取内容提供者的远程URI授权
     */
    public static String getProviderAuthority(Context context, String providerName) {
        Log.d(TAG, "getProviderAuthority " + providerName);
        String authority = null;
        // A null or empty provider name skips the lookup and returns null.
        if (!TextUtils.isEmpty(providerName)) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES);

                // Lists the providers for this app's process name and uid. The loop does not stop
                // on a match, so if several providers share the name the last one listed wins; no
                // match leaves null.
                for (ProviderInfo providerInfo : context.getPackageManager().queryContentProviders(
                        applicationInfo.processName, applicationInfo.uid, 0)) {
                    String name = providerInfo.name;
                    String providerAuthority = providerInfo.authority;
                    if (providerName.equals(name)) {
                        Log.i(TAG, "provider found: authority is " + providerAuthority);
                        authority = providerAuthority;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "---- getProviderAuthority: " + e.toString());
                e.printStackTrace();
            }
        }
        return authority;
    }

    /**
     * 设置应用ID
     */
    public void setAppid(String appid) {
        mAppId = appid;
    }

    /**
     * 获取应用ID
     */
    public String getAppid() {
        return mAppId;
    }

    /**
     * 设置用户ID
     */
    public void setUsrid(String usrid) {
        mUserid = usrid;
    }

    /**
     * 获取用户ID
     */
    public String getUsrid() {
        return mUserid;
    }

    /**
     * 获取包信息
     */
    public String getCallerInfo(String name) {
        // A cached key returns at once; otherwise the four caller values are read and stored
        // together before the lookup is repeated.
        if (callerHashMap.containsKey(name)) {
            return (String) callerHashMap.get(name);
        } else {
            try {
                String packageName = mContext.getPackageName();
                PackageInfo pkgInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
                ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(packageName, 0);
                callerHashMap.put(KEY_CALLER_NAME, appInfo.loadLabel(mContext.getPackageManager()).toString());
                callerHashMap.put(KEY_CALLER_PKG_NAME, appInfo.packageName);
                callerHashMap.put(KEY_CALLER_VER_NAME, pkgInfo.versionName);
                // The version code is stored as a decimal string, so versionCode 12 is cached as
                // "12".
                callerHashMap.put(KEY_CALLER_VER_CODE, String.valueOf(pkgInfo.versionCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the name, package and version keys are ever stored, so any other key repeats
            // the package lookup and returns null. If reading fails partway, keys stored before
            // the failure are still returned.
            return (String) callerHashMap.get(name);
        }
    }
}
