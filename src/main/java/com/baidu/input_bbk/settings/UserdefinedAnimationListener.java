/*
 * Links ListEffectHelper's animation to the user-defined page: it shifts each item's content
 * layout, slides the delete bar with progress and sets the page mode. Expanding goes to delete
 * mode, then select mode; collapsing goes to edit mode, then normal mode.
 */
package com.baidu.input_bbk.settings;

import android.view.View;
import android.widget.RelativeLayout;

class UserdefinedAnimationListener implements AnimationCallback {
	final SettingsUserdefined userdefinedPage;

	UserdefinedAnimationListener(SettingsUserdefined userdefinedPage) {
		this.userdefinedPage = userdefinedPage;
	}

	@Override
	public void attachAnimatedView(AnimHelper helper, View view) {
		// Other view types are not registered, so they stay in place.
		if (view instanceof UserdefinedItem) {
			UserdefinedItem item = (UserdefinedItem) view;
			helper.addAnimateChildView(item.contentLayout);
		}
	}

	@Override
	public void onAmProgress(float progress, boolean added) {
		userdefinedPage.deleteView.setVisibility(View.VISIBLE);
		// The offset is the height times (1 - progress): with a 100 px bar, progress 0.25 moves it
		// 75 px down and 1 moves it 0.
		userdefinedPage.deleteView.setTranslationY(userdefinedPage.deleteView
				.getHeight() * (1 - progress));
		if (progress == 0) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) userdefinedPage.mListView
					.getLayoutParams();
			param.bottomMargin = 0;
			userdefinedPage.mListView.setLayoutParams(param);
		}
	}

	@Override
	public void onAnimationEnd(boolean added) {
		if (added) {
			userdefinedPage.mMode = userdefinedPage.MODE_SELECT;
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) userdefinedPage.mListView
					.getLayoutParams();
			// The list's bottom margin matches the bar height only once expanding has finished, so
			// the list ends above the bar.
			param.bottomMargin = userdefinedPage.deleteView.getHeight();
			userdefinedPage.mListView.setLayoutParams(param);
		} else {
			userdefinedPage.mMode = userdefinedPage.MODE_NORMAL;
			// Deletion runs only when a confirm set the pending flag before the collapse.
			if (userdefinedPage.hasPendingRefresh) {
				userdefinedPage.deleteSelected();
				userdefinedPage.clearSelection();
				userdefinedPage.updateTitleBar();
			}
		}
	}

	@Override
	public void onAnimationStart(boolean added) {
		if (!added) {
			userdefinedPage.mMode = userdefinedPage.MODE_EDIT;
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) userdefinedPage.mListView
					.getLayoutParams();
			param.bottomMargin = 0;
			userdefinedPage.mListView.setLayoutParams(param);
		} else {
			userdefinedPage.mMode = userdefinedPage.MODE_DELETE;
		}
	}

}
