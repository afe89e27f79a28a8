/*
 * Click listener that passes each click on to the user-defined page's right-button handler,
 * onRightButtonClick.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class UserdefinedMoveDownListener implements View.OnClickListener {
	final SettingsUserdefined userdefinedPage;

	UserdefinedMoveDownListener(SettingsUserdefined userdefinedPage) {
		this.userdefinedPage = userdefinedPage;
	}

	@Override
	public void onClick(View v) {
		userdefinedPage.onRightButtonClick();
	}
}
