/*
 * Click listener that closes the words page by finishing its activity.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class WordsCloseListener implements View.OnClickListener {

    final SettingsWords wordsPage;

    WordsCloseListener(SettingsWords wordsPage) {
        this.wordsPage = wordsPage;
    }

    @Override
    public void onClick(View v) {
        wordsPage.finish();
    }
}
