/*
 * Runnable that reads the owner's list item count into the shared upgradeCheckCount field, then
 * uses that count as scroll distance, scroll duration and target position, moving the list toward
 * its end.
 */
package com.baidu.input_bbk.settings;

class ScrollToBottomTask
  implements Runnable
{
  final SettingsMain settingsMain;

  ScrollToBottomTask(SettingsMain settingsmain)
  {
    settingsMain = settingsmain;
  }

  public void run() {
    settingsMain.upgradeCheckCount = settingsMain.mListView.getCount();
    settingsMain.mListView.smoothScrollBy(settingsMain.upgradeCheckCount, settingsMain.upgradeCheckCount);
    settingsMain.mListView.setSelection(settingsMain.upgradeCheckCount);
  }
}
