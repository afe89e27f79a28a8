/*
 * Click listener that finishes the owning cloud input activity, closing that screen whenever its
 * bound view is clicked.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class CloudinputCloseListener implements View.OnClickListener {
    final SettingsCloudinput owner;

    CloudinputCloseListener(final SettingsCloudinput o) {
        owner = o;
    }

    @Override
    public void onClick(final View view) {
        owner.finish();
    }
}
