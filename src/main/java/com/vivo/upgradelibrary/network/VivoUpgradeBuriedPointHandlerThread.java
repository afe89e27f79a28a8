package com.vivo.upgradelibrary.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.upgradelibrary.log.LogPrinter;

/**
 * Background thread that records the upgrade events (shown, clicked, updated) in the log.
 */
public class VivoUpgradeBuriedPointHandlerThread {

    public static final int BURIED_POINT = 1;
    public static final int THREAD_QUIT = 2;
    private static final String TAG = "VivoUpgradeBuriedPoint";

    private static HandlerThread sThread = null;
    private static Handler sHandler = null;

    public static class UpgradeBuriedParams {
        final int mEvent;
        final int mVersion;
        final int mLevel;
        final boolean mUserMode;

        public UpgradeBuriedParams(int event, int version, int level, boolean userMode) {
            mEvent = event;
            mVersion = version;
            mLevel = level;
            mUserMode = userMode;
        }

        @Override
        public String toString() {
            return "event=" + mEvent + " version=" + mVersion + " level=" + mLevel + " userMode=" + mUserMode;
        }
    }

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sThread = new HandlerThread(TAG);
            sThread.start();
            sHandler = new Handler(sThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == BURIED_POINT) {
                        LogPrinter.print(TAG, msg.obj);
                    } else if (msg.what == THREAD_QUIT) {
                        releaseThread();
                    }
                }
            };
        }
        return sHandler;
    }

    public static synchronized void releaseThread() {
        if (sThread != null) {
            sThread.quitSafely();
        }
        sThread = null;
        sHandler = null;
    }
}
