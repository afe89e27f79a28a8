/*
 * Click listener that returns the owning fuzzy settings screen's list to its first row.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class FuzzyScrollTopListener implements View.OnClickListener {
    final SettingsFuzzy owner;

    FuzzyScrollTopListener(final SettingsFuzzy o) {
        owner = o;
    }

    @Override
    public void onClick(final View view) {
        // A zero-distance smooth scroll halts any fling in progress before the jump to row zero.
        owner.mListView.smoothScrollBy(0, 0);
        owner.mListView.setSelection(0);
    }
}
