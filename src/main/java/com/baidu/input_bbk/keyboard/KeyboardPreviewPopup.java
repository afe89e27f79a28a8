/*
 * Shows key preview views in a LayerRelativeLayout placed in the anchor window's content frame.
 * The layer is attached the first time a preview is added while the anchor has a nonzero size, and
 * each new preview replaces any earlier one. showPreview measures and lays out the view at a
 * chosen corner and shows it, with or without fade-in. hidePreview fades it out and
 * PreviewHideListener removes it, while dismissImmediately removes it at once.
 */
package com.baidu.input_bbk.keyboard;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.util.ViewLayouts;

/**
 * 键盘预览弹窗，用于显示键盘上的按键预览。
 */
public class KeyboardPreviewPopup {
    private final int fadeDuration = 125;
    private final int offset = 0;
    private final String TAG = "KeyboardPreview";
    private Handler handler;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private View anchorView;
    /**
     * Package-visible so PreviewHideListener can remove the faded view from it.
     */
    LayerRelativeLayout placerView;
    private View currentView;

    public KeyboardPreviewPopup(View attachToView, Context context) {
        this.anchorView = attachToView;
        this.handler = new Handler();
        this.placerView = new LayerRelativeLayout(context, null);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
        this.fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
    }

    // 添加预览视图
    private void addPreviewView(View view, boolean isRight, boolean isBottom) {
        attachToRoot();
        // Any earlier child is removed before the new one is added.
        if (this.placerView.getChildCount() > 0) {
            this.placerView.removeAllViews();
        }
        // The params are created with 0 and 0 as size arguments; placeView measures and lays out
        // the view itself afterwards.
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) ViewLayouts.createLayoutParams(this.placerView, 0, 0);
        // isRight with isBottom picks one pair of rules, and isBottom alone picks another. Any
        // other case, including isRight without isBottom, uses the third pair.
        if (isRight && isBottom) {
            llp.addRule(12);
            llp.addRule(21);
        } else if (isBottom) {
            llp.addRule(12);
            llp.addRule(20);
        } else {
            llp.addRule(10);
            llp.addRule(20);
        }
        this.placerView.addView(view, llp);
    }

    private void attachToRoot() {
        // Attaches at most once; while the anchor has zero width or height nothing is attached,
        // and the next add tries again.
        if (this.placerView.getParent() == null) {
            int w = this.anchorView.getWidth();
            int h = this.anchorView.getHeight();
            if (w != 0 && h != 0) {
                View root = this.anchorView.getRootView();
                if (root == null) {
                    Logger.logInfo(TAG, "Cannot find root view");
                    return;
                }
                // The layer is appended to the window's content frame, so it draws above that
                // frame's earlier children.
                ViewGroup parent = (ViewGroup) root.findViewById(android.R.id.content);
                if (parent == null) {
                    Logger.logInfo(TAG, "Cannot find android.R.id.content view to add PreviewPlacerView");
                } else {
                    parent.addView(this.placerView);
                }
            }
        }
    }

    /**
     * 显示预览
     */
    public void showPreview(View previewView, int centerX, int centerY, int measureW, int measureH, boolean isRight, boolean isBottom, boolean useAnimation) {
        this.handler.removeMessages(0);
        this.placerView.setFocusableInTouchMode(true);
        this.currentView = previewView;
        placeView(this.currentView, centerX, centerY, measureW, measureH, isRight, isBottom, useAnimation);
    }

    public void placeView(View previewView, int centerX, int centerY, int measureW, int measureH, boolean isRight, boolean isBottom, boolean useAnimation) {
        // A view that already has a parent is only measured and laid out again, so the corner
        // rules are set only when it is first added.
        if (previewView.getParent() == null) {
            addPreviewView(previewView, isRight, isBottom);
        }
        // measureW and measureH are used as measure specs here and again as sizes for the layout
        // helpers.
        previewView.measure(measureW, measureH);
        if (isBottom) {
            if (isRight) {
                ViewLayouts.layoutBottomEnd(previewView, centerX, centerY, measureW, measureH);
            } else {
                ViewLayouts.layoutBottomStart(previewView, centerX, centerY, measureW, measureH);
            }
        } else {
            ViewLayouts.layoutTopStart(previewView, centerX, centerY, measureW, measureH);
        }
        // The listener sits on the shared fade-in Animation object, so each animated call replaces
        // the previous one; without animation the view is simply made visible if it is not.
        if (useAnimation) {
            previewView.startAnimation(this.fadeInAnimation);
            this.fadeInAnimation.setAnimationListener(new AnimationEndShowListener(this, previewView));
        } else if (previewView.getVisibility() != 0) {
            previewView.setVisibility(0);
        }
    }

    // 设置预览视图显示动画
    public void setShowAnimation(Animation animation) {
        // Replaces the fade-in used by later animated placeView calls; the default is
        // anim_fade_in.
        this.fadeInAnimation = animation;
    }

    public void bringToFront() {
        this.placerView.bringToFront();
    }

    /**
     * Coordinates of the last shown preview, or 0 before any; currentView is assigned only in
     * showPreview, so they remain after the preview is hidden.
     */
    public float getX() {
        return this.currentView == null ? 0.0f : this.currentView.getX();
    }

    public float getY() {
        return this.currentView == null ? 0.0f : this.currentView.getY();
    }

    // 隐藏预览视图
    public void hidePreview() {
        if (this.placerView != null) {
            View previewView = this.placerView.getChildAt(0);
            if (previewView != null) {
                // A visible preview fades out and PreviewHideListener removes it when the fade
                // ends; a preview that is not visible is removed at once.
                if (previewView.getVisibility() == 0) {
                    previewView.startAnimation(this.fadeOutAnimation);
                    this.fadeOutAnimation.setAnimationListener(new PreviewHideListener(this, previewView));
                    return;
                }
                this.placerView.removeView(previewView);
            }
        }
    }

    public void dismissImmediately() {
        if (this.placerView != null && this.placerView.getChildCount() != 0) {
            if (this.placerView.getChildAt(0) != null) {
                // Any running fade on the preview is stopped before all children are removed.
                this.placerView.getChildAt(0).clearAnimation();
            }
            this.placerView.removeAllViews();
        }
    }

    public View getCurrentView() {
        return this.currentView;
    }

    // 判断预览视图是否显示
    public boolean isShowing() {
        // A preview that is still fading out counts as showing until PreviewHideListener makes it
        // invisible.
        return this.placerView != null && this.placerView.getChildAt(0) != null && this.placerView.getChildAt(0).getVisibility() == 0;
    }
}
