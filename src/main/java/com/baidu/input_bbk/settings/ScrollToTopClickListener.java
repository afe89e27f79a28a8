/*
 * Click handler that returns the owner's list to its first item, running a zero-length smooth
 * scroll before the jump to position 0.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class ScrollToTopClickListener
  implements View.OnClickListener
{
  final SettingsMain settingsMain;

  ScrollToTopClickListener(SettingsMain settingsmain)
  {
    settingsMain = settingsmain;
  }

  public void onClick(View view)
  {
    settingsMain.mListView.smoothScrollBy(0, 0);
    settingsMain.mListView.setSelection(0);
  }
}
