/*
 * Click listener that finishes the owning contacts activity, closing that screen whenever its
 * bound view is clicked.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class ContactCloseListener implements View.OnClickListener {
    final SettingsContact owner;

    ContactCloseListener(final SettingsContact o) {
        owner = o;
    }

    @Override
    public void onClick(final View view) {
        owner.finish();
    }
}
