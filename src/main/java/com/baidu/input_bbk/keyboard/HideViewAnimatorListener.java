/*
 * Brackets a hide animation. Start sets the container's isAnimating flag; end clears it and makes
 * one side panel invisible, the left one when isSlideAnimating is true and the right one
 * otherwise.
 */
package com.baidu.input_bbk.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 隐藏视图动画监听器
 * 负责在动画开始和结束时设置键盘视图的可见性，并标记动画状态
 */
class HideViewAnimatorListener extends AnimatorListenerAdapter {
    boolean handled = false;
    final KeyboardLayoutContainer container;

    HideViewAnimatorListener(KeyboardLayoutContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        container.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        container.isAnimating = false;
        // INVISIBLE keeps the panel's layout space, unlike the GONE used by
        // GestureAnimatorListener.
        if (container.isSlideAnimating) {
            container.leftKeyboardLayout.setVisibility(View.INVISIBLE);
        } else {
            container.rightKeyboardLayout.setVisibility(View.INVISIBLE);
        }
    }
}
