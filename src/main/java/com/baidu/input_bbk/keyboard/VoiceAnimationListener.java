/*
 * Animator listener for the voice keyboard whose end callback only calls the adapter's default,
 * which does nothing extra.
 */
package com.baidu.input_bbk.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class VoiceAnimationListener extends AnimatorListenerAdapter {
	final VoiceKeyboardContainer container;

	VoiceAnimationListener(VoiceKeyboardContainer container) {
		this.container = container;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
	}
}
