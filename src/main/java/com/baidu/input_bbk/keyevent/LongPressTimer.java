/*
 * Delivers a delayed callback: the timer posts itself to its own Handler and, when the delay runs
 * out, passes the stored type to the listener. Because it is a Handler built with no arguments, it
 * must be created on a thread that has a Looper.
 */
package com.baidu.input_bbk.keyevent;

import android.os.Handler;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.baidu.input_bbk.callback.IndexListener;

public class LongPressTimer extends Handler implements Runnable {
    public static int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    public static int SHORT_INTERVAL = 50;
    public static int MEDIUM_DELAY = 500;
    public static int TINY_INTERVAL = 50;
    public static int LONG_DELAY = 3500;
    // Values passed to the listener; TYPE_LONG_PRESS also serves as a constructor delay (<= 0 keeps
    // the system timeout).
    public static final int TYPE_LONG_PRESS = 0;
    public static final int TYPE_REPEAT = 1;
    private int delay = LONG_PRESS_TIMEOUT;
    private boolean pending = false;
    private int mWhat;

    private IndexListener listener;

    public void startDefault(boolean ifCan){
        schedule(ifCan, 0);
    }

    public LongPressTimer(int delayTime, IndexListener l){
        if(delayTime > 0){
            delay = delayTime;
        }
        listener = l;
    }

    /**
     * Unlike the constructor, this accepts any value, including zero or negative ones.
     */
    public void setDelay(int delayTime){
        delay = delayTime;
    }

    public void setType(int type){
        mWhat = type;
    }

    public void start(int delayTime){
        setDelay(delayTime);
        // Reuses the last type and keeps the new delay for later calls.
        schedule(true, mWhat);
    }

    public void schedule(boolean ifCan, int msgOrSomething){
        if(ifCan){
            pending = true;
            mWhat = msgOrSomething;
            // Each call adds another post, so scheduling twice without remove makes the listener
            // fire twice.
            postAtTime(this, SystemClock.uptimeMillis() + delay);
        }
    }

    public void remove(){
        removeCallbacks(this);
        pending = false;
    }

    @Override
    public void run() {
        listener.onIndexChanged(mWhat);
        pending = false;
    }
}
