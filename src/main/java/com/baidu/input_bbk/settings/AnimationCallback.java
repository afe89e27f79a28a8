package com.baidu.input_bbk.settings;

import android.view.View;

/**
 * The callback interface used by {@link AnimHelper}.
 */
public interface AnimationCallback {
	/**
	 * Called when the animation's progress change
	 * 
	 * @param progress
	 */
	public void onAmProgress(float progress, boolean added);

	/**
	 * Called when the animation end.
	 */
	public void onAnimationEnd(boolean added);

	/**
	 * Called when the animation start.
	 */
	public void onAnimationStart(boolean added);

	/**
	 * Attach the child view that should be animate. See
	 * {@link AnimHelper#addAnimateChildView(View)}
	 * 
	 * @param view
	 */
	public void attachAnimatedView(AnimHelper helper, View view);
}
