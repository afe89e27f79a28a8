/*
 * Click listener that finishes the owning fuzzy settings activity whenever its bound view is
 * clicked.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class FuzzyCloseListener implements View.OnClickListener {
    final SettingsFuzzy owner;

    FuzzyCloseListener(final SettingsFuzzy o) {
        owner = o;
    }

    @Override
    public void onClick(final View view) {
        owner.finish();
    }
}
