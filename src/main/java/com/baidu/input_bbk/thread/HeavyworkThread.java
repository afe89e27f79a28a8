/*
 * Keeps a second, separately named background HandlerThread and shared Handler, built and torn
 * down exactly like EngineThread but with its own static state. Work posted through getHandler()
 * runs in order on this thread and does not queue behind the engine thread. After reset(),
 * getHandler() creates a new thread whose name carries the next count.
 */
package com.baidu.input_bbk.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.baidu.input_bbk.util.Logger;

public class HeavyworkThread {

    private static final boolean DEBUG = Logger.DEBUG;
    private static final String TAG = "HeavyworkThread";

    private static Handler sHandler = null;

    private static HandlerThread heavyworkThread = null;

    /**
     * Counts threads ever started: HeavyworkThread0 first, HeavyworkThread1 after one reset.
     */
    private static int threadCount = 0;

    public static Handler getHandler() {
        if (DEBUG) {
            Logger.logInfo(TAG, "HeavyworkThread-->getHandler");
        }
        if (heavyworkThread == null) {
            String threadName = "HeavyworkThread" + threadCount;
            heavyworkThread = new HandlerThread(threadName);
            Logger.logInfo(TAG, "create HeavyworkThread = " + threadName);
            // Priority 10 is Thread.MAX_PRIORITY.
            heavyworkThread.setPriority(10);
            heavyworkThread.start();
            threadCount++;
        }
        if (sHandler == null) {
            sHandler = new Handler(heavyworkThread.getLooper());
            Logger.logInfo(TAG, "HeavyworkThread-->getHandler-->sHandler = " + sHandler.hashCode());
        }
        return sHandler;
    }

    /**
     * Valid only between a getHandler() call and the next reset(), because heavyworkThread is null
     * outside that window.
     */
    public static Looper getLooper() {
        return heavyworkThread.getLooper();
    }

    public static void reset() {
        if (sHandler != null) {
            if (DEBUG)
                Logger.logInfo(TAG, "HeavyworkThread-->reset : " + sHandler.hashCode());
            // Pending callbacks are purged before quit(), so nothing queued earlier runs on the
            // stopped looper or a later thread.
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }
        if (heavyworkThread != null) {
            if (DEBUG)
                Logger.logInfo(TAG, "HeavyworkThread-->reset : " + heavyworkThread.getName());
            heavyworkThread.quit();
            heavyworkThread = null;
        }
    }
}
