/*
 * Runnable that calls onClearContacts on the owning contacts screen each time it is run.
 */
package com.baidu.input_bbk.settings;

class ContactRefreshRunnable implements Runnable {
    final SettingsContact owner;

    ContactRefreshRunnable(final SettingsContact sc) {
        owner = sc;
    }

    @Override
    public void run() {
        owner.onClearContacts();
    }
}
