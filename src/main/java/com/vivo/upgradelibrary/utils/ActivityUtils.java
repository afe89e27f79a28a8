package com.vivo.upgradelibrary.utils;

import java.util.Map;

public class ActivityUtils {

    /**
     * Number of activities the process's ActivityThread holds, 0 when it cannot be read.
     */
    public static int getApplicationActivityNum() {
        Object activities = ReflectHelperUtils.getProperty(android.app.ActivityThread.currentActivityThread(),
                "android.app.ActivityThread", "mActivities");
        return activities instanceof Map ? ((Map) activities).size() : 0;
    }
}
