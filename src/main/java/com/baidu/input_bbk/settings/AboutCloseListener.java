/*
 * Click listener that finishes the owning about activity, closing that screen whenever its bound
 * view is clicked.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
    final SettingsAbout owner;

    AboutCloseListener(final SettingsAbout o) {
        owner = o;
    }

    @Override
    public void onClick(final View view) {
        owner.finish();
    }
}
