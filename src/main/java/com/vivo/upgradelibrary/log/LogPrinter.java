package com.vivo.upgradelibrary.log;

import android.util.Log;

public class LogPrinter {

    /**
     * Logs the arguments joined by spaces; the first one is the tag.
     */
    public static void print(Object... objs) {
        if (objs == null || objs.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < objs.length; i++) {
            sb.append(objs[i]).append(' ');
        }
        Log.d("VivoUpgrade." + objs[0], sb.toString());
    }
}
