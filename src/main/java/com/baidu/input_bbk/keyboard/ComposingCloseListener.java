/*
 * Handles the cancel button of the edit layout. It hides the popup, turns edit mode off and moves
 * the shared cursor back to the start. It then has the key-event responder clear the composing
 * text and refresh.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;

import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.util.Logger;

class ComposingCloseListener implements View.OnClickListener {
	
	final ComposingView composer;
	
	ComposingCloseListener(ComposingView aComposer) {
		composer = aComposer;
	}
	
	@Override
    public void onClick(View v) {
        Logger.logInfo("ComposingView", "close Composing Edit View");
        composer.dismissPopup();
        ComposingView.editMode = false;

        // set cursor position to start.
        ComposingView.editCursor = ComposingView.DEFAULT_CURSOR_POS;

		KeyEventResponser.getInstance().clearComposing();
		KeyEventResponser.getInstance().updateAll();
    }

}
