/*
 * Click listener that finishes the owning game keyboard settings activity, closing it whenever its
 * view is clicked.
 */
package com.baidu.input_bbk.settings;

import android.view.View;

class GameKeyboardCloseListener implements View.OnClickListener {
    final SettingsGameKeyboard owner;

    GameKeyboardCloseListener(final SettingsGameKeyboard o) {
        owner = o;
    }

    @Override
    public void onClick(final View view) {
        owner.finish();
    }
}
