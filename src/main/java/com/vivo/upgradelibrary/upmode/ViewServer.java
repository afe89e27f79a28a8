/*
 * Keeps one lazily created, process-wide instance that holds a list of activities and the one
 * marked as focused. Removing an activity also drops its focus.
 */
package com.vivo.upgradelibrary.upmode;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the windows that a view-hierarchy debugger may inspect; no debugger connects here.
 */
public class ViewServer {

    private static ViewServer sServer = null;
    private final List<Activity> mWindows = new ArrayList<Activity>();
    private Activity mFocusedWindow = null;

    /**
     * Synchronized, so two first calls cannot each create an instance.
     */
    public static synchronized ViewServer get(Context context) {
        if (sServer == null) {
            sServer = new ViewServer();
        }
        return sServer;
    }

    public void addWindow(Activity activity) {
        // Duplicates are kept. Each removeWindow call drops one occurrence.
        mWindows.add(activity);
    }

    public void removeWindow(Activity activity) {
        mWindows.remove(activity);
        // Compared by identity. Focus is cleared only if the removed activity held it.
        if (mFocusedWindow == activity) {
            mFocusedWindow = null;
        }
    }

    public void setFocusedWindow(Activity activity) {
        mFocusedWindow = activity;
    }
}
