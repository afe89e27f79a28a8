/*
 * Implements TouchEventListener by passing every touch event, unchanged, to the container's
 * quick-bar touch dispatch.
 */
package com.baidu.input_bbk.keyboard;

import android.view.MotionEvent;

class SoftKeyboardTouchListener implements TouchEventListener {
    final SoftKeyboardContainer container;
    SoftKeyboardTouchListener(SoftKeyboardContainer skbc) {
        this.container = skbc;
    }

    @Override
    public void dispatchTouch(MotionEvent event) {
        this.container.dispatchQuickBarTouch(event);
    }
}
