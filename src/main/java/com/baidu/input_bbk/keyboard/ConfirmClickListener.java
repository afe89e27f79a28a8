/*
 * Saves the edited symbols when the confirm view is clicked. The text is split on the dialog's
 * separator. With ten entries or fewer, the list goes to saveSymbols under the preference name
 * that matches mType, and the dialog closes. Longer lists are refused with a toast and the dialog
 * stays open.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;
import android.widget.Toast;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.ToastUtils;

class ConfirmClickListener implements View.OnClickListener {
	final SymbolEditorDialog dialog;

	ConfirmClickListener(SymbolEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		String[] splitText = dialog.currentText.split(dialog.separator);
		// Splitting empty text gives one empty string, so it becomes null and an emptied editor
		// passes no entries.
		if(splitText.length == 1 && "".equals(splitText[0])) {
			splitText = null;
		}
		if(splitText == null || splitText.length <= 10) {
			// Saved to the file refreshSymbols read for this type. Any other value uses cnPrefName.
			switch (dialog.mType) {
				case SymbolEditorDialog.TYPE_PHONE:
					dialog.saveSymbols(dialog.phonePrefName, splitText, true);
					break;
				case SymbolEditorDialog.TYPE_NUMBER:
					dialog.saveSymbols(dialog.numPrefName, splitText, true);
					break;
				case SymbolEditorDialog.TYPE_ENGLISH:
					dialog.saveSymbols(dialog.enPrefName, splitText, true);
					break;
				default:
					dialog.saveSymbols(dialog.cnPrefName, splitText, true);
			}
			dialog.finish();
		} else {
			ToastUtils.showResToast(dialog, R.string.symbol_editor_tips, Toast.LENGTH_SHORT);
		}
	}
}
