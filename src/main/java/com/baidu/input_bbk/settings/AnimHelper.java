package com.baidu.input_bbk.settings;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * Helper that controls with the item animations.
 * 
 */
public class AnimHelper {

	private static final int MAX_CHILD_VIEWS = 10;

	private View[] childViews = new View[MAX_CHILD_VIEWS];

	private float[] childStartX = new float[MAX_CHILD_VIEWS];

	private int childCount = 0;

	private boolean layoutRtl = false;

	private Context mContext;

	private float progress;

	private CheckBox mCheckBox;

	/**
	 * Shared by all instances, so one measured width serves every item.
	 */
	private static int checkBoxWidth;

	private int mAlpha;

	public AnimHelper(Context context, CheckBox v) {
		mCheckBox = v;
		mContext = context;
	}

	private boolean isLayoutRtl() {
		return layoutRtl;
	}

	/**
	 * Registers a view to be shifted along with the animation progress. Max
	 * 10 views supported, this method will do nothing if the views has beyond
	 * the max range.
	 * 
	 * @param view
	 */
	public void addAnimateChildView(View view) {
		if (childCount < MAX_CHILD_VIEWS) {
			childViews[childCount] = view;
			childStartX[childCount] = view.getX();
			childCount++;
		}
	}

	/**
	 * Only the count is reset; old references stay in the arrays until they are overwritten.
	 */
	public void resetChildren() {
		childCount = 0;
	}

	/**
	 * Updates the check box alpha and the X translation of the registered
	 * views by the animation progress.
	 */
	public void onAnimateUpdate(float progress) {
		this.progress = progress;
		mAlpha = (int) (progress * 255);
		mCheckBox.setAlpha(progress);
		// The cached width is replaced when unset or when a nonzero width differs; a zero width
		// never replaces a cached one.
		if (checkBoxWidth == 0 || (mCheckBox.getWidth() != 0) && mCheckBox.getWidth() != checkBoxWidth) {
			checkBoxWidth = mCheckBox.getWidth();
		}
		boolean rtl = isLayoutRtl();
		for (int t = 0; t < childCount; t++) {
			if (!rtl) {
				// With a width of 60 and progress 0.5, views shift 30 right, or 30 left in RTL.
				childViews[t].setTranslationX(checkBoxWidth * progress);
			} else {
				childViews[t].setTranslationX(-progress * checkBoxWidth);
			}

		}
	}

	protected void setLayoutRtl(boolean rtl) {
		layoutRtl = rtl;
	}

}
