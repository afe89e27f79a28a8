/*
 * Handles the four one-hand mode buttons of the keyboard container. The two recover buttons
 * animate the small keyboard back to full size and position over 250 ms and reset the container to
 * normal. The two switch buttons store the hand side in gestureDirection and in the handGesture
 * system setting, show the panel on the other side and start the slide into small mode. Clicks are
 * dropped while isAnimating is set by the animator listeners in this package.
 */
package com.baidu.input_bbk.keyboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.provider.Settings;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.baidu.input_bbk.keyevent.DataCollector;
import com.baidu.input_bbk.util.KeyboardUtils;
import com.baidu.input_bbk.util.ViewLayouts;

/**
 * 手势切换点击监听器
 * 负责处理手势切换按钮的点击事件，包括切换模式和动画效果
 */
class GestureSwitchClickListener implements View.OnClickListener {
    final KeyboardLayoutContainer container;

    GestureSwitchClickListener(KeyboardLayoutContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // Ignoring taps during any keyboard animation keeps a second tap from starting an
        // overlapping animator set.
        if (container.isAnimating) {
            return;
        }
        if (v == container.leftRecoverButton || v == container.rightRecoverButton) {
            ViewLayouts.setHeight(container.keyboardContainer, -2);
            // The keyboard is pushed down by keyboardHeight minus smallKeyboardPosY, the same
            // value the y animator starts from before sliding it up to 0.
            container.softKeyboardContainer.setTranslationY(container.keyboardHeight - container.smallKeyboardPosY);
            container.leftKeyboardLayout.setTranslationY(0.0f);
            container.rightKeyboardLayout.setTranslationY(0.0f);
            // A top-left pivot makes the scale animators grow the keyboard toward the right and
            // bottom from its left and top edges.
            container.softKeyboardContainer.setPivotX(0.0f);
            container.softKeyboardContainer.setPivotY(0.0f);
            // 动画初始状态
            container.scaleXCurrent = container.getScaleXValue();
            container.scaleYCurrent = container.getScaleYValue();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(container.softKeyboardContainer, "scaleX", container.scaleXCurrent, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(container.softKeyboardContainer, "scaleY", container.scaleYCurrent, 1.0f);
            // Only the scaleY animator gets the end listener; all animators share the set's
            // duration, so its end marks the end of the whole transition.
            scaleYAnimator.addListener(new GestureAnimatorListener(this));
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(container.softKeyboardContainer, "y", container.keyboardHeight - container.smallKeyboardPosY, 0.0f);
            ObjectAnimator keyboardXAnimator = null;
            ObjectAnimator controlXAnimator = null;
            // Left recover moves the keyboard from keyboardWidth to 0 while the left panel slides
            // to -keyboardWidth. Right recover keeps the keyboard at x 0 and slides the right
            // panel out, e.g. base width 1080 and keyboardWidth 800 move it from 280 to 1080.
            if (v == container.leftRecoverButton) {
                keyboardXAnimator = ObjectAnimator.ofFloat(container.softKeyboardContainer, "x", container.keyboardWidth, 0.0f);
                controlXAnimator = ObjectAnimator.ofFloat(container.leftKeyboardLayout, "x", 0.0f, -container.keyboardWidth);
            } else if (v == container.rightRecoverButton) {
                keyboardXAnimator = ObjectAnimator.ofFloat(container.softKeyboardContainer, "x", 0.0f, 0.0f);
                controlXAnimator = ObjectAnimator.ofFloat(container.rightKeyboardLayout, "x", (float) (KeyboardUtils.getBaseWidth() - container.keyboardWidth), (float) KeyboardUtils.getBaseWidth());
            }
            // Back to the full keyboard: margins cleared, the small-mode settings reset; the
            // animators below set the start values again.
            container.setQuickBarMargins(0);
            container.resetToNormal();
            AnimatorSet animatorSet = new AnimatorSet();
            // v is one of the two recover buttons in this branch, so one of the branches above
            // always set both x animators.
            animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(keyboardXAnimator).with(yAnimator).with(controlXAnimator);
            animatorSet.setDuration(250L);
            animatorSet.setInterpolator(new DecelerateInterpolator(1.0f));
            animatorSet.start();
            // Records a timed event for leaving one-hand mode, measured from
            // container.lastSwitchTime.
            DataCollector.getInstance().addTimedEvent("1012", "10121", container.lastSwitchTime);
        } else if (v == container.leftSwitchButton) {
            // Direction 1 or 2 goes into gestureDirection, which SlideAnimationListener passes to
            // applyHandGestureLayout, and into the handGesture system setting.
            container.gestureDirection = 1;
            Settings.System.putInt(container.mContext.getContentResolver(), "handGesture", 1);
            container.rightKeyboardLayout.setVisibility(View.VISIBLE);
            container.setQuickBarMargins(1);
            container.slideLayout(true);
        } else if (v == container.rightSwitchButton) {
            container.gestureDirection = 2;
            Settings.System.putInt(container.mContext.getContentResolver(), "handGesture", 2);
            container.leftKeyboardLayout.setVisibility(View.VISIBLE);
            container.setQuickBarMargins(2);
            container.slideLayout(false);
        }
    }
}
