/*
 * On any touch, stores the edit text's cursor offset in cursorPos and calls the dialog's focus
 * handler with focus true. Returning false leaves the touch to normal handling.
 */
package com.baidu.input_bbk.keyboard;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchListener implements View.OnTouchListener {
	final SymbolEditorDialog dialog;

	DialogTouchListener(SymbolEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dialog.cursorPos = dialog.editText.getCursorOffset();
		dialog.onFocusChange(dialog.editText, true);
		return false;
	}
}
