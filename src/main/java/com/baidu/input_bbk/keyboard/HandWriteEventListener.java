package com.baidu.input_bbk.keyboard;

import android.view.MotionEvent;

/**
 * Receives the touch, long press and click events of the hand write view.
 */
public interface HandWriteEventListener {

    /**
     * On touch event.
     *
     * @param event
     *            the event
     * @return true, if successful
     */
    public boolean onTouchEvent(MotionEvent event);

    /**
     * On long press event.
     *
     * @param event
     *            the event
     * @return true, if successful
     */
    public boolean onLongPressEvent(MotionEvent event);

    /**
     * On click event.
     *
     * @param x
     *            the x
     * @param y
     *            the y
     * @return true, if successful
     */
    public boolean onClickEvent(float x, float y);
}
