/*
 * Lazily starts one background HandlerThread at Java's maximum thread priority (10) and hands
 * every caller the same Handler bound to its looper, so posted work runs one item at a time on
 * that thread. All state is static and shared. reset() discards pending work and stops the thread,
 * and the next getHandler() call starts a replacement.
 */
package com.baidu.input_bbk.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.baidu.input_bbk.util.Logger;

public class EngineThread {
    private static final boolean DEBUG = Logger.DEBUG;
    private static final String TAG = "EngineThread";

    private static Handler sHandler = null;

    private static HandlerThread engineThread = null;

    /**
     * Incremented on each thread creation, so the first thread is EngineThread0 and the one
     * created after a reset is EngineThread1.
     */
    private static int threadCount = 0;

    public static Handler getHandler() {
        if (DEBUG) {
            Logger.logInfo(TAG, "EngineThread-->getHandler");
        }
        if (engineThread == null) {
            String threadName = "EngineThread" + threadCount;
            engineThread = new HandlerThread(threadName);
            Logger.logInfo(TAG, "create EngineThread = " + threadName);
            engineThread.setPriority(10);
            engineThread.start();
            threadCount++;
        }
        if (sHandler == null) {
            sHandler = new Handler(engineThread.getLooper());
            Logger.logInfo(TAG, "EngineThread-->getHandler-->sHandler = " + sHandler.hashCode());
        }
        return sHandler;
    }

    /**
     * Reads the static thread directly, so getHandler() must have run since the last reset;
     * otherwise engineThread is null here.
     */
    public static Looper getLooper() {
        return engineThread.getLooper();
    }

    public static void reset() {
        if (sHandler != null) {
            if (DEBUG)
                Logger.logInfo(TAG, "EngineThread-->reset : " + sHandler.hashCode());
            // The null token removes every queued callback and message before quit(), so work
            // posted before the reset never runs.
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }
        if (engineThread != null) {
            if (DEBUG)
                Logger.logInfo(TAG, "EngineThread-->reset : " + engineThread.getName());
            engineThread.quit();
            engineThread = null;
        }
    }
}
