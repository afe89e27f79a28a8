/*
 * Closes the symbol editor dialog on click without calling saveSymbols.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SymbolEditorDialog dialog;

	CancelClickListener(SymbolEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.finish();
	}
}
