/*
 * Forwards each animator frame to a ListEffectHelper: stores the animated value as its progress,
 * applies it, then passes it to the callback if one is set.
 */
package com.baidu.input_bbk.settings;

import android.animation.ValueAnimator;

class AnimatorProgressListener implements
		ValueAnimator.AnimatorUpdateListener {
	final ListEffectHelper host;

	AnimatorProgressListener(ListEffectHelper host) {
		this.host = host;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		host.progress = value;
		host.applyProgress(value);
		if (host.animationCallback != null) {
			// Added is true for every state except 4099.
			host.animationCallback.onAmProgress(value,
					host.mState != 4099);
		}
	}
}
