/*
 * Single-method callback that hands a MotionEvent to an implementer.
 */
package com.baidu.input_bbk.keyboard;

import android.view.MotionEvent;

public interface TouchEventListener {
    public void dispatchTouch(MotionEvent motionEvent);
}
