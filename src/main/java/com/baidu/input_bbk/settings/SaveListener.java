/*
 * Click listener that hides the soft keyboard, then stores the entry through the add-new page's
 * saveEntry method.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class SaveListener implements View.OnClickListener {

    final SettingsUserdefinedAddNew addNewPage;

    SaveListener(SettingsUserdefinedAddNew addNewPage) {
        this.addNewPage = addNewPage;
    }

    @Override
    public void onClick(View v) {
        addNewPage.hideKeyboard();
        addNewPage.saveEntry();
    }
}
