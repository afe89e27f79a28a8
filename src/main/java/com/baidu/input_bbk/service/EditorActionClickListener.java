/*
 * Handles a click on the editor action key by sending an editor action to the current input
 * connection, or by hiding the keyboard when there is no editor, no connection or no action to
 * send.
 */
package com.baidu.input_bbk.service;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.baidu.input_bbk.util.Logger;

class EditorActionClickListener implements View.OnClickListener {
    private static final String TAG = "PinyinIME";

    private final PinyinIME ime;
    EditorActionClickListener(PinyinIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(View v) {
        EditorInfo lastEditorInfo = ime.getCurrentInputEditorInfo();
        InputConnection ic = ime.getCurrentInputConnection();
        if (lastEditorInfo != null && ic != null) {
            // A nonzero actionId wins; otherwise the action bits of imeOptions are used, so
            // IME_ACTION_SEARCH combined with IME_FLAG_NO_EXTRACT_UI masks down to
            // IME_ACTION_SEARCH.
            if (lastEditorInfo.actionId != EditorInfo.IME_NULL) {
                Logger.logInfo(TAG, "actionId==" + lastEditorInfo.actionId);
                ic.performEditorAction(lastEditorInfo.actionId);
            } else {
                // actionId为0时，使用imeOptions低八位中的动作
                if ((lastEditorInfo.imeOptions & EditorInfo.IME_MASK_ACTION) != EditorInfo.IME_ACTION_NONE) {
                    ic.performEditorAction(lastEditorInfo.imeOptions & EditorInfo.IME_MASK_ACTION);
                } else {
                    // Neither source names an action, so the key dismisses the keyboard instead.
                    ime.requestHideSelf(0);
                }
            }
        } else {
            ime.requestHideSelf(0);
        }
    }
}
