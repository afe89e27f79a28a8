/*
 * Finishes a fade-out started by KeyboardPreviewPopup.hidePreview: when the animation ends, the
 * view becomes invisible, loses its animation and is removed from the popup's layer.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;
import android.view.animation.Animation;

/**
 * 预览收起监听器
 * 负责在预览视图动画结束后将其从父布局中移除，并设置其可见性为不可见
 */
class PreviewHideListener implements Animation.AnimationListener {
    final KeyboardPreviewPopup preview;
    final View view;

    PreviewHideListener(KeyboardPreviewPopup preview, View view) {
        this.preview = preview;
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.INVISIBLE);
        // Removed with its animation attached, the view would stay drawn as a disappearing child.
        this.view.clearAnimation();
        this.preview.placerView.removeView(this.view);
    }
}
