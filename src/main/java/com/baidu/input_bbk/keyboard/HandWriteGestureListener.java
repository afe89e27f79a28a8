package com.baidu.input_bbk.keyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture listener of the hand write view that reports a long press
 * without movement as a long press event.
 */
class HandWriteGestureListener extends GestureDetector.SimpleOnGestureListener {
    /** The hand write view. */
    final HandWriteView handWriteView;

    HandWriteGestureListener(HandWriteView handWriteView) {
        this.handWriteView = handWriteView;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android.view
     * .MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);

        // long press event while in drawing mode.
        if (handWriteView.mMode == 1) {
            if (handWriteView.distanceSquared(handWriteView.lastX, handWriteView.mLastY, handWriteView.anchorX,
                    handWriteView.anchorY) < 100 && handWriteView.strokes.size() <= 0) {
                List local_eventHistory = new ArrayList();
                // The first stored event is reported, and reset then wipes the ink.
                handWriteView.touchListener.onLongPressEvent((MotionEvent) handWriteView.eventHistory.get(0));
                handWriteView.reset();
            }
        }
    }

}
