package com.vivo.upgradelibrary.network;

import android.net.Uri;

/**
 * Package facts the upgrade queries send to the server.
 */
public class CollectNetRequestParamsManager {

    public static String sPkgName = null;
    public static int sVersionCode = 0;
    public static String sVersionName = null;
    public static String sPkgSrcDir = null;

    public enum RequestType {
        QueryAppUpdateServer, QuerySystemUpdateServer
    }

    /**
     * The query url: the server url with the package name, version and request flags appended.
     */
    static String buildUrl(String url, int flag) {
        return Uri.parse(url).buildUpon().appendQueryParameter("pkgName", sPkgName)
                .appendQueryParameter("verCode", String.valueOf(sVersionCode))
                .appendQueryParameter("verName", sVersionName)
                .appendQueryParameter("flag", String.valueOf(flag)).build().toString();
    }
}
