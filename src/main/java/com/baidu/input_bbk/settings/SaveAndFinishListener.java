/*
 * Click listener that hides the soft keyboard, then finishes the add-new page without calling
 * saveEntry.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class SaveAndFinishListener implements View.OnClickListener {

    final SettingsUserdefinedAddNew addNewPage;

    SaveAndFinishListener(SettingsUserdefinedAddNew addNewPage) {
        this.addNewPage = addNewPage;
    }

    @Override
    public void onClick(View v) {
        addNewPage.hideKeyboard();
        addNewPage.finish();
    }
}
