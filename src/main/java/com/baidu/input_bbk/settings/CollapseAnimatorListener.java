/*
 * Brackets the collapse animation of a ListEffectHelper with start and end calls to its animation
 * callback, always passing false for added.
 */
package com.baidu.input_bbk.settings;

import android.animation.Animator;

class CollapseAnimatorListener implements Animator.AnimatorListener {
	final ListEffectHelper host;

	CollapseAnimatorListener(ListEffectHelper host) {
		this.host = host;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The state is set to 4096 and the helper reset before the callback runs, so the callback
		// sees the finished state.
		host.mState = 4096;
		host.reset();
		host.animationCallback.onAnimationEnd(false);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		host.animationCallback.onAnimationStart(false);
	}
}
