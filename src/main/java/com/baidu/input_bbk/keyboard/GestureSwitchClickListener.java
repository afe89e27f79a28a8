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
        // Blocks clicks during any container animation so that no two animations overlap.
        if (container.isAnimating) {
            return;
        }
        if (v == container.leftRestoreButton || v == container.rightRestoreButton) {
            ViewLayouts.setHeight(container.keyboardRoot, -2);
            // The view starts shifted down by the height difference, with its pivot at the
            // top-left corner. It then scales up to 1 and slides to y 0. Example: full 800, scaled
            // 600 starts 200 lower.
            container.keyboardView.setTranslationY(container.fullKeyboardHeight - container.scaledKeyboardHeight);
            container.leftPanel.setTranslationY(0.0f);
            container.rightPanel.setTranslationY(0.0f);
            container.keyboardView.setPivotX(0.0f);
            container.keyboardView.setPivotY(0.0f);
            // 动画初始状态
            container.startScaleX = container.computeOneHandScaleX();
            container.startScaleY = container.computeOneHandScaleY();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(container.keyboardView, "scaleX", container.startScaleX, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(container.keyboardView, "scaleY", container.startScaleY, 1.0f);
            // Only scaleY gets the end listener; all parts share one duration, so cleanup runs
            // once.
            scaleYAnimator.addListener(new GestureAnimatorListener(this));
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(container.keyboardView, "y", container.fullKeyboardHeight - container.scaledKeyboardHeight, 0.0f);
            ObjectAnimator keyboardXAnimator = null;
            ObjectAnimator controlXAnimator = null;
            if (v == container.leftRestoreButton) {
                // Left restore slides the keyboard from panelWidth to 0 while the left panel
                // leaves to -panelWidth. Right restore keeps the keyboard at x 0 and moves the
                // right panel off past the base width.
                keyboardXAnimator = ObjectAnimator.ofFloat(container.keyboardView, "x", container.panelWidth, 0.0f);
                controlXAnimator = ObjectAnimator.ofFloat(container.leftPanel, "x", 0.0f, -container.panelWidth);
            } else if (v == container.rightRestoreButton) {
                keyboardXAnimator = ObjectAnimator.ofFloat(container.keyboardView, "x", 0.0f, 0.0f);
                controlXAnimator = ObjectAnimator.ofFloat(container.rightPanel, "x", (float) (KeyboardUtils.getBaseWidth() - container.panelWidth), (float) KeyboardUtils.getBaseWidth());
            }
            container.switchHandGesture(0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(keyboardXAnimator).with(yAnimator).with(controlXAnimator);
            animatorSet.setDuration(250L);
            animatorSet.setInterpolator(new DecelerateInterpolator(1.0f));
            animatorSet.start();
            DataCollector.getInstance().addTimedEvent("1012", "10121", container.handGestureStat);
        } else if (v == container.leftHandButton) {
            // Modes 1 and 2 are saved to the "handGesture" system setting, and the panel on the
            // opposite side is shown.
            container.handGestureMode = 1;
            Settings.System.putInt(container.mContext.getContentResolver(), "handGesture", 1);
            container.rightPanel.setVisibility(View.VISIBLE);
            container.switchHandGesture(1);
            container.enterOneHandMode(true);
        } else if (v == container.rightHandButton) {
            container.handGestureMode = 2;
            Settings.System.putInt(container.mContext.getContentResolver(), "handGesture", 2);
            container.leftPanel.setVisibility(View.VISIBLE);
            container.switchHandGesture(2);
            container.enterOneHandMode(false);
        }
    }
}
