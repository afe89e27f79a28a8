/*
 * Click listener that passes each click on to the user-defined page's left-button handler.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class UserdefinedMoveUpListener implements View.OnClickListener {
	final SettingsUserdefined userdefinedPage;

	UserdefinedMoveUpListener(SettingsUserdefined units) {
		this.userdefinedPage = units;
	}

	@Override
	public void onClick(View v) {
		userdefinedPage.onLeftButtonClick();
	}
}
