/*
 * Makes the given view visible when an animation it listens to ends. The start and repeat
 * callbacks do nothing. The popup reference is stored but never read here.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndShowListener implements Animation.AnimationListener {
    final KeyboardPreviewPopup panel;
    final View view;

    AnimationEndShowListener(KeyboardPreviewPopup keyboardPreviewPopup, View view) {
        this.panel = keyboardPreviewPopup;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // 0 equals View.VISIBLE.
        this.view.setVisibility(0);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }
}
