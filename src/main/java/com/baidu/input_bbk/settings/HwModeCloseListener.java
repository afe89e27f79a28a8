/*
 * Click listener that finishes the owning handwriting mode activity, closing that screen whenever
 * its view is clicked.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class HwModeCloseListener implements View.OnClickListener {
    final SettingsHwMode owner;

    HwModeCloseListener(final SettingsHwMode o) {
        owner = o;
    }

    @Override
    public void onClick(final View view) {
        owner.finish();
    }
}
