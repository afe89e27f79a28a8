/*
 * Dialog button listener that unchecks the double-spell preference on the main settings page when
 * clicked.
 */
package com.baidu.input_bbk.settings;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnClickListener {
	final SettingsMain settingsMain;

	MainCancelListener(SettingsMain settingsMain) {
		this.settingsMain = settingsMain;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		settingsMain.doubleSpellPref.setChecked(false);
	}

}
