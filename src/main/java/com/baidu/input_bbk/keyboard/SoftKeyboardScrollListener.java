/*
 * Adds scroll distances into the soft keyboard view. When a held key is dragged past the expand
 * edge with one pointer, it switches into the fling preview once per press.
 */
package com.baidu.input_bbk.keyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SoftKeyboardScrollListener extends GestureDetector.SimpleOnGestureListener {
    final SoftKeyboardView view;
    SoftKeyboardScrollListener(SoftKeyboardView skbv) {
        this.view = skbv;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // repeatTime collects horizontal distance and repeatCount collects vertical distance. Only
        // the vertical total is tested against the edge.
        this.view.repeatTime += distanceX;
        SoftKeyboardView softKeyboardView = this.view;
        softKeyboardView.repeatCount += distanceY;
        // once the swipe passes the edge, show the fling preview and stop consuming the scroll
        if (this.view.pointerCount < 2 && this.view.canRepeatKey() && this.view.keyHeld && this.view.isBeyondExpandEdge(this.view.repeatCount) && !this.view.longPressing && this.view.pressedKey != null) {
            this.view.showFlingPreviewAt(this.view.pressedKey, 0, 0);
            this.view.inputController.clearEngines();
            // Setting longPressing blocks this branch for the rest of the press. The press timer
            // is removed and both totals restart at zero.
            this.view.longPressing = true;
            this.view.pressTimer.remove();
            this.view.repeatCount = 0;
            this.view.repeatTime = 0;
            return false;
        }
        // Every scroll step that does not enter the preview returns true.
        return true;
    }
}
