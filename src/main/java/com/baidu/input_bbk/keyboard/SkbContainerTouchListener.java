/*
 * Forwards events from HandWriteView into HandWriteSkbContainer. Touches are moved into the
 * container's coordinates and dispatched at once. Clicks and long presses close the popup and post
 * messages to the container's handler, followed by message 0 after 50 ms so that
 * SkbContainerHandler shows the popup again. Every method returns false, and HandWriteView and
 * HandWriteGestureListener do not use the results.
 */
package com.baidu.input_bbk.keyboard;

import android.os.Message;
import android.view.MotionEvent;

import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;

/**
 * Forwards the events of the hand write view to the hand write keyboard
 * container.
 */
class SkbContainerTouchListener implements HandWriteEventListener {
    /** The container. */
    final HandWriteSkbContainer container;

    SkbContainerTouchListener(HandWriteSkbContainer container) {
        this.container = container;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.baidu.input_bbk.keyboard.HandWriteEventListener#
     * onLongPressEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onLongPressEvent(MotionEvent event) {
        Logger.logInfo("HandWriteSkbContainer", "onLongPressEvent");

        // The first event of the gesture is dispatched to the container with a zero offset before
        // the popup is closed.
        if (event != null) {
            container.dispatchOffsetEvent(0, 0, event);
        }
        if (container.popupWindow.isShowing()) {
            container.popupWindow.dismissImmediately();
        }
        // post the long press message
        if (container.transformedEvent != null) {
            // Message 2 is posted only when the container holds a transformedEvent; removing first
            // keeps a single copy pending.
            container.mHandler.removeMessages(2);
            container.mHandler.sendEmptyMessage(2);
        }

        // revert the layer after a short delay
        container.mHandler.removeMessages(0);
        // Message 0 after 50 ms makes SkbContainerHandler show the popup again.
        container.mHandler.sendEmptyMessageDelayed(0, 50L);
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.baidu.input_bbk.keyboard.HandWriteEventListener#
     * onClickEvent(float, float)
     */
    @Override
    public boolean onClickEvent(float x, float y) {
        Logger.logInfo("HandWriteSkbContainer", "onClickEvent");

        if (container.popupWindow.isShowing()) {
            container.popupWindow.dismissImmediately();
        }
        // The click point travels in arg1 and arg2, truncated to ints, and SkbContainerHandler
        // turns message 1 into a down and an up at that point.
        Message msg = new Message();
        msg.arg1 = (int) x;
        msg.arg2 = (int) y;
        msg.what = 1;
        container.mHandler.removeMessages(1);
        container.mHandler.sendMessage(msg);
        // As with a long press, the popup is restored 50 ms later through message 0.
        container.mHandler.removeMessages(0);
        container.mHandler.sendEmptyMessageDelayed(0, 50L);
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.baidu.input_bbk.keyboard.HandWriteEventListener#
     * onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.logInfo("HandWriteSkbContainer", " HandWriteSkbContainer onTouchEvent action = " + event.getAction());
        // offSetY moves y from view coordinates to a distance below the top of previewView's hand
        // write band; for example view height 1000, band 300 and touch at 800 give 100.
        float offSetY = event.getY() - container.previewView.getHeight() + container.previewView.getHandwriteHeight();
        // In float mode 2 and the old float ROM, the screen position minus the keyboard's
        // on-screen location, less the margin offset on y, gives the container coordinates.
        if (KeyboardUtils.isFloatMode2() || KeyboardUtils.isOldFloatRom()) {
            int mPostion = KeyboardUtils.getStackPositionValue();
            boolean isExtracted = KeyboardUtils.isExtracted(container.mContext, mPostion);
            int margin = KeyboardUtils.getMarginX();
            float offset = margin + (isExtracted ? KeyboardUtils.getExtraMargin() : 0);
            // setLocation changes this event object itself, which may be the same object that
            // HandWriteView keeps in eventHistory or as startEvent.
            event.setLocation(
                    event.getRawX() - KeyboardUtils.getKeyboardLocation(container.mContext,
                            KeyboardUtils.getStackPositionValue())[0],
                    event.getRawY()
                            - KeyboardUtils.getKeyboardLocation(container.mContext,
                                    KeyboardUtils.getStackPositionValue())[1]
                            - offset);
        } else if (KeyboardUtils.isFloatModeThreeOrOne()) {
            // Left keeps x and shifts only y, right takes raw x less the middle offset, and full
            // uses the raw position minus the float panel's location; any other position leaves
            // the event as it is.
            if (KeyboardUtils.getStackPositionValue() == KeyboardUtils.POS_LEFT) {
                event.setLocation(event.getX(), offSetY);
            } else if (KeyboardUtils.getStackPositionValue() == KeyboardUtils.POS_RIGHT) {
                event.setLocation(event.getRawX() - KeyboardUtils.getMiddleOffset(), offSetY);
            } else if (KeyboardUtils.getStackPositionValue() == KeyboardUtils.POS_FULL) {
                float[] floatKeyPanelLocation = KeyboardUtils.getKeyboardLocation(container.mContext,
                        KeyboardUtils.getStackPositionValue());
                event.setLocation(event.getRawX() - floatKeyPanelLocation[0],
                        event.getRawY() - floatKeyPanelLocation[1]);
            }
        } else {
            // Outside the float modes only y is shifted into the band.
            event.setLocation(event.getX(), offSetY);
        }
        // The container then handles the adjusted event as one of its own touches.
        container.dispatchTouchEvent(event);
        return false;
    }

}
