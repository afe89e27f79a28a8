/*
 * Upgrade status callback for the main settings screen. It closes the check-progress dialog if it
 * is still showing. When no update is found, no upgrade notification is showing and the check type
 * is 1, it shows a toast saying the installed version is the latest.
 */
package com.baidu.input_bbk.settings;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.ToastUtils;
import com.baidu.input_bbk.widget.ProgressDialog;
import com.vivo.upgrade.UpgradeStatusListener;
import com.vivo.upgradelibrary.upmode.UpgradeWorkingBack;

class UpgradeCheckCallback
  implements UpgradeStatusListener
{
  final SettingsMain settingsMain;

  UpgradeCheckCallback(SettingsMain settingsmain)
  {
    settingsMain = settingsmain;
  }

  public void onUpdateStatus(boolean isUpdate, int type)
  {
    // The dialog is dismissed and the reference cleared only while it is still showing. A
    // collected dialog leaves progressDialogRef set.
    if (settingsMain.progressDialogRef != null) {
      ProgressDialog progress = (ProgressDialog)settingsMain.progressDialogRef.get();
      if ((progress != null) && 
        (progress.isShowing())) {
        progress.dismiss();
        settingsMain.progressDialogRef = null;
      }

    }

    if ((!isUpdate) && (!UpgradeWorkingBack.isNotificationShowing()) && (type == 1))
      ToastUtils.showResToast(settingsMain, R.string.msg_latest_version, 0);
  }
}
