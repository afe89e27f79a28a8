/*
 * Runs a two-phase loop on a BlinkView. Each time its animator ends while the view is active, the
 * listener swaps the two offsets between 0 and 10000, flips the mode between 1 and 2, restarts the
 * animator and redraws. Cancelling clears active, so the next end stops the loop.
 */
package com.baidu.input_bbk.keyboard;

import android.animation.Animator;

class CycleAnimatorListener implements Animator.AnimatorListener {

    final BlinkView owner;
    CycleAnimatorListener(BlinkView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.owner.active = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // If the mode is neither 1 nor 2, the animator still restarts, with the offsets and mode
        // left unchanged.
        if (this.owner.active) {
            if (this.owner.mode == 1) {
                this.owner.offsetFirst = 10000;
                this.owner.offsetSecond = 0;
                this.owner.setMode(2);
            } else if (this.owner.mode == 2) {
                this.owner.offsetFirst = 0;
                this.owner.offsetSecond = 10000;
                this.owner.setMode(1);
            }
            this.owner.animator.start();
            this.owner.invalidate();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
