/*
 * Dialog cancel handler that unticks the owner's double-spell checkbox and switches cloud input
 * off in the engine; the stored double-spell flag is not written here.
 */
package com.baidu.input_bbk.settings;

import android.content.DialogInterface;

class SettingsMainCancelListener
  implements DialogInterface.OnCancelListener
{
  final SettingsMain settingsMain;

  SettingsMainCancelListener(SettingsMain settingsmain)
  {
    settingsMain = settingsmain;
  }

  public void onCancel(DialogInterface dialog)
  {
    settingsMain.doubleSpellPref.setChecked(false);
    settingsMain.inputEngineApi.setCloudEnabled(false);
  }
}
