/*
 * Handles clicks on the composing strip by switching the shared state into edit mode and redrawing
 * the composer, unless the keyboard-attached state is 2.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;
import android.widget.TextView;

import com.baidu.input_bbk.state.InputMethodStateManager;
import com.baidu.input_bbk.util.Logger;

class ComposingClickListener implements View.OnClickListener {
	
	final ComposingView composer;
	
	ComposingClickListener(ComposingView aComposer) {
		composer = aComposer;
	}

	@Override
	public void onClick(View v) {
        Logger.logInfo("ComposingView", "click Composing View");

        // Nothing happens when the attached state is 2, so edit mode cannot be entered in that
        // state.
        if(!(InputMethodStateManager.getKeyboardAttachedState() == 2)){
        	composer.dismissPopup();
			// editMode is static, so this flag is read by every ComposingView and by the other
			// listeners.
			ComposingView.editMode = true;

			ComposingView.editCursor = ((TextView) composer.composingView.getChildAt(0)).getText().length();

			// set cursor position
			composer.update();
		}
        
    }

}
