/*
 * Requests a redraw of the owning BlinkView on every ValueAnimator update, so each animation frame
 * leads to a new draw pass.
 */
package com.baidu.input_bbk.keyboard;

import android.animation.ValueAnimator;

class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener { 
    final BlinkView owner;
    InvalidateUpdateListener(BlinkView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.owner.invalidate();
    }
}
