/*
 * Handler that drives the import and clear flow of the owning contacts screen from message codes.
 * Codes 4, 1 and 5 forward to the screen's check, start and auto-import methods. Code 3 shows a
 * progress dialog, and code 2 closes it, builds a result toast and swaps which of the import and
 * clear preferences is enabled. The screen's importing flag picks import or clear wording in both
 * and is reset after code 2.
 */
package com.baidu.input_bbk.settings;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.ToastUtils;

class ContactMessageHandler extends Handler {
    final SettingsContact owner;

    ContactMessageHandler(final SettingsContact o) {
        owner = o;
    }

    @Override
    public void handleMessage(final Message msg) {
        StringBuffer sb;
        switch (msg.what) {
            case 4:
                owner.postImportCheck();
                break;
            case 1:
                owner.startImport();
                break;
            case 5:
                owner.startAutoImport();
                // After auto-import starts, importing is blocked and clearing offered, the same
                // state as a finished import.
                owner.importPref.setEnabled(false);
                owner.clearPref.setEnabled(true);
                break;
            case 3:
                sb = new StringBuffer();
                if (owner.importing) {
                    sb.append(owner.getString(R.string.set_up_contacts_importing));
                } else {
                    sb.append(owner.getString(R.string.set_up_contacts_clearing));
                }
                // Any exception from showing the dialog is printed and skipped, leaving
                // progressDialog as it was.
                try {
                    owner.progressDialog = ProgressDialog.show(owner, null,
                            sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Drops a still-pending code 3 so the progress dialog is not shown after the job
                // has already finished.
                owner.mHandler.removeMessages(3);
                if (owner.progressDialog != null) {
                    if (owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                }
                sb = new StringBuffer();
                // A positive count builds prefix, number, suffix, e.g. success1 then 12 then
                // success2 after an import with count 12, and records in settings whether contacts
                // are now imported.
                if (owner.count > 0) {
                    if (owner.importing) {
                        sb.append(owner.getString(R.string.set_up_contacts_message_success1));
                        IMESettings.setBoolFlag(
                                IMESettings.FlagName.PREF_UP_CONTACTS_HASIMPORTED,
                                true);
                    } else {
                        sb.append(owner
                                .getString(R.string.set_up_contacts_message_success3));
                        IMESettings
                                .setBoolFlag(
                                        IMESettings.FlagName.PREF_UP_CONTACTS_HASIMPORTED,
                                        false);
                    }
                    sb.append(owner.count);
                    if (owner.importing) {
                        sb.append(owner
                                .getString(R.string.set_up_contacts_message_success2));
                    } else {
                        sb.append(owner
                                .getString(R.string.set_up_contacts_message_success4));
                        // After a clear, count is reloaded from the stored contact count.
                        owner.count = com.baidu.input_bbk.settings.IMESettings
                                .getContactsCount();
                    }
                } else {
                    if (owner.importing) {
                        sb.append(owner
                                .getString(R.string.set_up_contacts_hasimported));
                    } else {
                        sb.append(owner
                                .getString(R.string.set_up_contacts_clear_nothing));
                        owner.count = IMESettings.getContactsCount();
                    }
                }
                // The two preferences are enabled opposite each other: after an import only clear
                // is usable, after a clear only import.
                if (owner.importing) {
                    owner.importPref.setEnabled(false);
                    owner.clearPref.setEnabled(true);
                } else {
                    owner.importPref.setEnabled(true);
                    owner.clearPref.setEnabled(false);
                }
                ToastUtils.showTextToast(owner, sb.toString(), 0);
                // Reset so a later code 3 or 2 uses clear wording unless the screen sets importing
                // again.
                owner.importing = false;
                break;
            default:
                break;
        }
    }
}
