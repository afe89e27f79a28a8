/*
 * Preference click listener that opens the owning about screen's engine switch dialog on each tap.
 */
package com.baidu.input_bbk.settings;

import android.preference.Preference;

class AboutPreferenceClickListener implements
        Preference.OnPreferenceClickListener {
    final SettingsAbout owner;

    AboutPreferenceClickListener(final SettingsAbout o) {
        owner = o;
    }

    @Override
    public boolean onPreferenceClick(final Preference pref) {
        owner.showEngineSwitchDialog();
        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false;
    }
}
