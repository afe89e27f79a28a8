/*
 * Editor-action listener that returns false for every action, so the edit text always keeps its
 * default behaviour.
 */
package com.baidu.input_bbk.keyboard;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	final SymbolEditorDialog dialog;

	EditorActionListener(SymbolEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}
}
