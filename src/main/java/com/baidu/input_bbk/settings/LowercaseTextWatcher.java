/*
 * Text watcher for the add-new page that turns typed text into lower case for the key field and
 * enables the title bar's right button only while both the key and value fields are non-empty.
 */
package com.baidu.input_bbk.settings;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LowercaseTextWatcher implements TextWatcher {

    final SettingsUserdefinedAddNew addNewPage;

    LowercaseTextWatcher(SettingsUserdefinedAddNew addNewPage) {
        this.addNewPage = addNewPage;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (addNewPage.keyEdit.length() > 0 && addNewPage.valueEdit.length() > 0) {
            addNewPage.titleView.setRightButtonEnable(true);
        } else {
            addNewPage.titleView.setRightButtonEnable(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text already in lower case is left alone, which also ends the re-entry that setText
        // causes by firing watchers again.
        if (s != null
                && !TextUtils.equals(s.toString(), s.toString().toLowerCase())) {
            addNewPage.keyEdit.setText(s.toString().toLowerCase());
            // The caret goes after the changed range: typing one character at index 3 gives start
            // 3 and count 1, so the caret lands at 4.
            addNewPage.keyEdit.setSelection(start + count);
        }
    }
}
