package com.baidu.input_bbk.settings;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ListView;

/**
 * Animates a list between normal mode and edit (select) mode. The progress runs 0 (normal) to 1
 * (edit) and is applied to every visible row that provides an AnimHelper. mState is 4096 normal,
 * 4097 expanding, 4098 edit and 4099 collapsing.
 */
public class ListEffectHelper {
    private static final long DURATION_MS = 300;

    int mState = 4096;
    float progress = 0;
    AnimationCallback animationCallback;
    ListView mListView;

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public void setAnimationListener(AnimationCallback callback) {
        animationCallback = callback;
    }

    public void dealListViewScrollToTop() {
        if (mListView != null) {
            mListView.smoothScrollBy(0, 0);
            mListView.setSelection(0);
        }
    }

    public void switchToEditModel() {
        mState = 4097;
        startAnimator(0, 1, new ExpandAnimatorListener(this));
    }

    public void switchToNormal() {
        mState = 4099;
        startAnimator(1, 0, new CollapseAnimatorListener(this));
    }

    private void startAnimator(float from, float to, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new AnimatorProgressListener(this));
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Back to normal mode without animation; the callback sees progress 0 as at the end of a
     * collapse, but no end event.
     */
    public void switchToNormalDirectly() {
        progress = 0;
        applyProgress(0);
        if (animationCallback != null) {
            animationCallback.onAmProgress(0, false);
        }
        mState = 4096;
        reset();
    }

    void applyProgress(float value) {
        if (mListView == null) {
            return;
        }
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View child = mListView.getChildAt(i);
            if (child instanceof AnimHelperProvider) {
                AnimHelper helper = ((AnimHelperProvider) child).getAnimHelper();
                if (helper != null) {
                    helper.onAnimateUpdate(value);
                }
            }
        }
    }

    void reset() {
        if (mListView != null) {
            mListView.clearChoices();
            mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
    }

    /**
     * Called when a row binds: its helper gets the row's animated views and the current progress.
     */
    public void updateControlList(View row) {
        if (!(row instanceof AnimHelperProvider)) {
            return;
        }
        AnimHelper helper = ((AnimHelperProvider) row).getAnimHelper();
        if (helper == null) {
            return;
        }
        helper.resetChildren();
        if (animationCallback != null) {
            animationCallback.attachAnimatedView(helper, row);
        }
        helper.onAnimateUpdate(progress);
    }
}
