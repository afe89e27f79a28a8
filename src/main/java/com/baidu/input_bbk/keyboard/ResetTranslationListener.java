/*
 * When the animator it listens to ends, sets the soft keyboard container's vertical translation
 * back to 0, so no leftover offset remains.
 */
package com.baidu.input_bbk.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 重置平移动画监听器
 * 负责在平移动画结束后重置键盘视图的平移属性
 */
class ResetTranslationListener extends AnimatorListenerAdapter {
    final KeyboardLayoutContainer container;

    ResetTranslationListener(KeyboardLayoutContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.softKeyboardContainer.setTranslationY(0.0f);
    }
}
