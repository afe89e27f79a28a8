/*
 * Click listener that asks the user-defined page to show its delete dialog.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class UserdefinedDeleteListener implements View.OnClickListener {
	final SettingsUserdefined userdefinedPage;

	UserdefinedDeleteListener(SettingsUserdefined units) {
		this.userdefinedPage = units;
	}

	@Override
	public void onClick(View v) {
		userdefinedPage.showDeleteDialog();
	}
}
