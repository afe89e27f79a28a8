/*
 * Brackets the slide into one-hand mode. Start sets isAnimating. End clears it and the static
 * layout-switching flag, applies the layout for gestureDirection, resizes the keyboard container
 * and shifts both side panels up, then refreshes all keys.
 */
package com.baidu.input_bbk.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.ViewLayouts;

/**
 * 滑动动画监听器
 * 负责处理滑动动画的开始和结束，并在结束时更新键盘布局
 */
class SlideAnimationListener extends AnimatorListenerAdapter {
    final KeyboardLayoutContainer container;

    SlideAnimationListener(KeyboardLayoutContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        container.isAnimating = false;
        KeyboardLayoutContainer.sLayoutSwitching = false;
        container.applyHandGestureLayout(container.gestureDirection);
        // 恢复高度
        ViewLayouts.setHeight(container.keyboardContainer, KeyboardUtils.getKeyboardY() + KeyboardUtils.getKeyboardBottomGap() + container.smallKeyboardPosY);
        // Both panels move up by keyboardHeight minus smallKeyboardPosY, e.g. height 800 and posY
        // 300 give -500; recovering in GestureSwitchClickListener sets them back to 0.
        container.leftKeyboardLayout.setTranslationY(-container.keyboardHeight + container.smallKeyboardPosY);
        container.rightKeyboardLayout.setTranslationY(-container.keyboardHeight + container.smallKeyboardPosY);
        container.keyEventResponser.updateAll();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        container.isAnimating = true;
    }
}
