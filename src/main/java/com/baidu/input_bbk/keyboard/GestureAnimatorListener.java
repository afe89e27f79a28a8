/*
 * Tracks the animator set that GestureSwitchClickListener starts when leaving one-hand mode,
 * through its scaleY animator. Start marks the container as animating. Cancel and end both clear
 * that flag, hide both side layouts, close popups and refresh all keys. On devices whose model
 * matches, they also show the gesture guide popup, gated by a system setting.
 */
package com.baidu.input_bbk.keyboard;

import android.animation.Animator;
import android.provider.Settings;
import android.view.View;

/**
 * 手势动画监听器
 * 负责处理手势切换动画的开始、结束和取消事件，并在动画结束时执行相应的操作
 */
class GestureAnimatorListener implements Animator.AnimatorListener {
    final GestureSwitchClickListener outer;

    GestureAnimatorListener(GestureSwitchClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // 设置当前滑动标识
        outer.container.isAnimating = false;
        outer.container.leftKeyboardLayout.setVisibility(View.GONE);
        outer.container.rightKeyboardLayout.setVisibility(View.GONE);
        outer.container.hidePopups();
        // 动画结束后调用updateAll
        outer.container.keyEventResponser.updateAll();
        // closedGesture reads as 1 when unset, and it is written as 0 before the popup is shown,
        // so the guide appears only while the setting is still 1; Animator.cancel also delivers
        // onAnimationEnd, and this check keeps that second call from showing it again.
        if (outer.container.deviceModel.contains("PD1408") && Settings.System.getInt(outer.container.mContext.getContentResolver(), "closedGesture", 1) == 1) {
            Settings.System.putInt(outer.container.mContext.getContentResolver(), "closedGesture", 0);
            if (outer.container.guidePopup == null) {
                outer.container.createGuidePopup();
            }
            // The second null check covers createGuidePopup leaving guidePopup null.
            if (outer.container.guidePopup != null) {
                outer.container.guidePopup.showAtLocation(outer.container, 83, 0, 0);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 设置当前滑动标识
        outer.container.isAnimating = false;
        outer.container.leftKeyboardLayout.setVisibility(View.GONE);
        outer.container.rightKeyboardLayout.setVisibility(View.GONE);
        outer.container.hidePopups();
        // 动画结束后调用updateAll
        outer.container.keyEventResponser.updateAll();
        if (outer.container.deviceModel.contains("PD1408") && Settings.System.getInt(outer.container.mContext.getContentResolver(), "closedGesture", 1) == 1) {
            Settings.System.putInt(outer.container.mContext.getContentResolver(), "closedGesture", 0);
            if (outer.container.guidePopup == null) {
                outer.container.createGuidePopup();
            }
            if (outer.container.guidePopup != null) {
                outer.container.guidePopup.showAtLocation(outer.container, 83, 0, 0);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // 设置当前滑动标识,避免动画未结束，快速操作时误判
        outer.container.isAnimating = true;
    }
}
