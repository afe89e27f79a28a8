/*
 * Runs after a container view animation finishes: closes the container's popups, then asks the key
 * event responder to refresh everything. Start and repeat events are ignored.
 */
package com.baidu.input_bbk.keyboard;

import android.view.animation.Animation;

/**
 * 容器动画监听器
 * 负责监听容器动画的开始、结束和重复事件，并在动画结束后执行相应的操作
 */
class ContainerAnimationListener implements Animation.AnimationListener {
    final KeyboardLayoutContainer container;

    ContainerAnimationListener(KeyboardLayoutContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.container.hidePopups();
        // 动画结束后调用updateAll
        this.container.keyEventResponser.updateAll();
    }
}
