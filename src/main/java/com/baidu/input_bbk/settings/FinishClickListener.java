/*
 * Click handler that closes the owning settings screen by calling its finish method.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class FinishClickListener
  implements View.OnClickListener
{
  final SettingsMain settingsMain;

  FinishClickListener(SettingsMain settingsmain)
  {
    settingsMain = settingsmain;
  }

  public void onClick(View v)
  {
    settingsMain.finish();
  }
}
