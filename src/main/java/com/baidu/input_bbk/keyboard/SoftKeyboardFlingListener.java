/*
 * Turns gestures on the soft keyboard container into keyboard switches or a swipe command. onDown
 * zeroes the container's deltaX and deltaY, onScroll adds each scroll step into them, and onFling
 * reads those totals to decide. A fling that starts in the top extra-height band is ignored. A
 * valid swipe at the touch-down point overrides a horizontal switch.
 */
package com.baidu.input_bbk.keyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.Logger;

class SoftKeyboardFlingListener extends GestureDetector.SimpleOnGestureListener {
    final SoftKeyboardViewContainer container;
    SoftKeyboardFlingListener(SoftKeyboardViewContainer skbvc) {
        this.container = skbvc;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        this.container.deltaX = 0.0f;
        this.container.deltaY = 0.0f;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling starting at y at or below getExtraHeight() is not handled; the totals are reset
        // and the fling is left unconsumed.
        if (e1.getY() <= KeyboardUtils.getExtraHeight()) {
            this.container.deltaX = 0.0f;
            this.container.deltaY = 0.0f;
            return false;
        }
        // 0 and 1: horizontal fling switching keyboards, 2: swipe gesture
        int flingAction = -1;
        // A switch needs all five conditions: accumulated horizontal travel beyond flingMinX,
        // vertical drift under flingMaxY, horizontal speed above 300 pixels per second, the symbol
        // panel allowed, and a next keyboard id above 0. The onScroll distances are old position
        // minus new, so only the size of the totals matters here.
        if (Math.abs(this.container.deltaX) > this.container.flingMinX && Math.abs(this.container.deltaY) < this.container.flingMaxY && Math.abs(velocityX) > 300.0f && this.container.canShowSymbolPanel() && InputMethodStateManager.getInstance().getNextSkb() > 0) {
            // Direction comes from the raw start and end points: moving left gives 0, otherwise 1.
            // For example, a start x of 500 and an end x of 200 gives 0.
            flingAction = e1.getX() > e2.getX() ? 0 : 1;
        }
        // The swipe test uses the start y minus the extra height, so y is measured from below that
        // band. A pass replaces any switch chosen above.
        if (this.container.isTouchSwipeValid(e1.getX(), e1.getY() - KeyboardUtils.getExtraHeight())) {
            flingAction = 2;
        }
        // The totals are reset before acting, so they never carry into the next fling.
        this.container.deltaX = 0.0f;
        this.container.deltaY = 0.0f;
        if (flingAction == 0 || flingAction == 1) {
            Logger.logInfo(this.container.TAG, "onFling  flingAction=" + flingAction);
            int switchTo = InputMethodStateManager.getInstance().getNextSkb();
            // The switch is applied locally with the fling direction, then reported with the
            // target id and logged to the data collector as a slide switch.
            this.container.switchKeyboard(switchTo, flingAction);
            KeyEventResponser.getInstance().sendSkbSwitch(R.id.soft_keyboard_parent, switchTo);
            com.baidu.input_bbk.keyevent.DataCollector.getInstance().addData("1022", "10229", com.baidu.input_bbk.keyevent.DataCollector.KEY_SLIP_SWITCH_KEYBOARD);
            return true;
        } else if (flingAction != 2) {
            return false;
        } else {
            Logger.logInfo(this.container.TAG, "onFling  flingAction=" + flingAction);
            // A swipe sends model index 67 and consumes the fling.
            KeyEventResponser.getInstance().onModelIndex(67);
            return true;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // startX keeps only the latest step, while deltaX and deltaY add up every step since
        // onDown. Returning false leaves the scroll unconsumed.
        this.container.startX = distanceX;
        SoftKeyboardViewContainer softKeyboardViewContainer = this.container;
        softKeyboardViewContainer.deltaX = distanceX + softKeyboardViewContainer.deltaX;
        SoftKeyboardViewContainer softKeyboardViewContainer2 = this.container;
        softKeyboardViewContainer2.deltaY = distanceY + softKeyboardViewContainer2.deltaY;
        return false;
    }
}
