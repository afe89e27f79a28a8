/*
 * Brackets the expand animation of a ListEffectHelper: at start it puts the list in multiple
 * choice mode and reports the start, and at end it sets state 4098 and reports the end, both with
 * added true.
 */
package com.baidu.input_bbk.settings;

import android.animation.Animator;
import android.widget.ListView;

class ExpandAnimatorListener implements Animator.AnimatorListener {
	final ListEffectHelper host;

	ExpandAnimatorListener(ListEffectHelper host) {
		this.host = host;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		host.mState = 4098;
		host.animationCallback.onAnimationEnd(true);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		host.mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		host.animationCallback.onAnimationStart(true);
	}

}
