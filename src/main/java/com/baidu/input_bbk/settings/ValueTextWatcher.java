package com.baidu.input_bbk.settings;

/**
 * Watches the phrase field: like the key field's watcher it enables the save button only while key
 * and phrase are both non-empty, but it leaves the text as typed.
 */
class ValueTextWatcher extends LowercaseTextWatcher {

    ValueTextWatcher(SettingsUserdefinedAddNew addNewPage) {
        super(addNewPage);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
