/*
 * Dialog button handler that opens the system Settings screen by starting an intent with the
 * android.settings.SETTINGS action from the owning activity; the dialog and button index are not
 * read.
 */
package com.baidu.input_bbk.settings;

import android.content.DialogInterface;
import android.content.Intent;

class SettingsMainOpenSettingsListener
  implements DialogInterface.OnClickListener
{
  final SettingsMain settingsMain;

  SettingsMainOpenSettingsListener(SettingsMain settingsmain)
  {
    settingsMain = settingsmain;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    Intent startSystemSettings = new Intent();
    startSystemSettings.setAction("android.settings.SETTINGS");
    settingsMain.startActivity(startSystemSettings);
  }
}
