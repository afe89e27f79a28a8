/*
 * Reset confirmation handler that restores defaults in a fixed order: first the owner's sound,
 * vibration and single-hand settings, then all stored preferences, then the upgrade library's
 * saved preferences. Last, it refreshes the owner's state so the screen shows the reset values.
 */
package com.baidu.input_bbk.settings;

import android.content.DialogInterface;

import com.vivo.upgrade.UpgradeManager;

class SettingsMainResetListener
  implements DialogInterface.OnClickListener
{
  final SettingsMain settingsMain;

  SettingsMainResetListener(SettingsMain settingsmain)
  {
    settingsMain = settingsmain;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    settingsMain.resetSoundAndVibrate();

    settingsMain.resetSingleHand();

    IMESettings.resetPreferences();

    UpgradeManager.getInstance().clearPrefs(settingsMain);

    settingsMain.refreshState();
  }
}
