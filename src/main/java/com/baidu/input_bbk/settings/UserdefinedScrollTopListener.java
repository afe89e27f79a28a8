/*
 * Click listener that moves the user-defined page's list back to its first row.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class UserdefinedScrollTopListener implements View.OnClickListener {

	final SettingsUserdefined userdefinedPage;

	UserdefinedScrollTopListener(SettingsUserdefined userdefinedPage) {
		this.userdefinedPage = userdefinedPage;
	}

	@Override
	public void onClick(View v) {
		// A zero-distance smooth scroll stops any fling in progress, so the following setSelection
		// is not undone.
		userdefinedPage.mListView.smoothScrollBy(0, 0);
		userdefinedPage.mListView.setSelection(0);
	}
}
