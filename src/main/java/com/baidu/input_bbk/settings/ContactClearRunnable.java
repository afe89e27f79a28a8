/*
 * Runnable that calls importContacts with true on the owning contacts screen each time it is run.
 */
package com.baidu.input_bbk.settings;

class ContactClearRunnable implements Runnable {
    final SettingsContact owner;

    ContactClearRunnable(final SettingsContact o) {
        owner = o;
    }

    @Override
    public void run() {
        owner.importContacts(true);
    }
}
