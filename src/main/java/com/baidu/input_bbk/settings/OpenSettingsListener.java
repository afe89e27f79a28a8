/*
 * Dialog button that opens the system Settings screen, started from the words page that the result
 * handler holds.
 */
package com.baidu.input_bbk.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsListener implements DialogInterface.OnClickListener {

    final WordsResultHandler handler;

    OpenSettingsListener(WordsResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        // The activity starts it because a Handler is not a Context and cannot launch activities
        // itself.
        handler.wordsPage.startActivity(intent);
    }
}
