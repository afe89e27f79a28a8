/*
 * Dialog button handler that turns on the stored double-spell flag and ticks the matching checkbox
 * on the owning settings screen, so the stored value and the screen agree.
 */
package com.baidu.input_bbk.settings;

import android.content.DialogInterface;

class EnableDoubleSpellListener
  implements DialogInterface.OnClickListener
{
  final SettingsMain settingsMain;

  EnableDoubleSpellListener(SettingsMain settingsmain)
  {
    settingsMain = settingsmain;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    IMESettings.setBoolFlag(IMESettings.FlagName.PREF_CH_DOUBLESPELL, true);
    settingsMain.doubleSpellPref.setChecked(true);
  }
}
