/*
 * Both checks read the active network through one helper. A missing ConnectivityManager, no active
 * network and a network that is not yet connected are all treated the same.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkHelperUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkOK(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return ConnectivityManager.TYPE_* of the connected network, or -1 when there is none
     */
    public static int getConnectionType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network that is still connecting gives -1, the same as having none.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
