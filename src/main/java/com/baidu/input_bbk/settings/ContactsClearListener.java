package com.baidu.input_bbk.settings;

import android.content.DialogInterface;

class ContactsClearListener implements DialogInterface.OnClickListener {

	final SettingsMain settingsMain;

	ContactsClearListener(SettingsMain settingsMain) {
		this.settingsMain = settingsMain;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Resets both contact flags and the count to zero, then restores the default words: the
		// engine deletes its learned dictionary files and starts again.
		IMESettings.setBoolFlag(
				IMESettings.FlagName.PREF_UP_CONTACTS_HASIMPORTED, false);
		IMESettings.setBoolFlag(
				IMESettings.FlagName.PREF_UP_CONTACTS_CAN_CLEAR, false);
		IMESettings.setContactsCount(0);
		settingsMain.inputEngineApi.attachContext(settingsMain.getApplicationContext());
	}

}
