/*
 * Runnable that calls importContacts with false on the owning contacts screen each time it is run.
 */
package com.baidu.input_bbk.settings;

class ContactUploadRunnable implements Runnable {
    final SettingsContact owner;

    ContactUploadRunnable(final SettingsContact o) {
        owner = o;
    }

    @Override
    public void run() {
        owner.importContacts(false);
    }
}
