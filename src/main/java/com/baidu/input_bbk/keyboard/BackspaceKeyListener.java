/*
 * Makes the Delete key in the symbol editor remove a whole separator-delimited symbol instead of
 * one character. On key-up it takes the caret from the dialog's edit text, finds the symbol around
 * it in the symbolOffsets table that SymbolTextWatcher keeps, and writes back the text without
 * that span. Key-down is consumed so the default delete does not run first.
 */
package com.baidu.input_bbk.keyboard;

import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener implements View.OnKeyListener {
	final SymbolEditorDialog dialog;

	BackspaceKeyListener(SymbolEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean rt = false;
		switch(keyCode) {
		case KeyEvent.KEYCODE_DEL://按下退格键时删除光标所在的整个符号项
			if(event.getAction() == KeyEvent.ACTION_UP) {
				// Set before setText so the watcher skips adding a trailing separator, unless
				// fromUser is set.
				dialog.suppressWatcher = true;
				dialog.cursorPos = dialog.editText.getSelectionStart();
				if(dialog.editText.getSelectionStart() == dialog.editText.getSelectionEnd()) {
					dialog.fromUser = false;
					if(dialog.editText.getSelectionStart() == 0) {//如果光标处于最前端
						// A caret at index 0 has nothing before it, so the key is left unhandled.
						return rt;
					}
				}
				String[] sSymbols = dialog.currentText.split(dialog.separator);//将输入框内容以分隔符作为分隔取出多个字符项
				for(int i = 0; i < sSymbols.length; i++) {
					if(i == sSymbols.length-1) {
						// The last symbol has no next offset, so its span runs from its start to
						// the end of the text.
						if(dialog.cursorPos > dialog.symbolOffsets.get(i)) {//光标处于最后一个字符项内时
							dialog.textLength = dialog.symbolOffsets.get(i);
							dialog.selectionEnd = dialog.currentText.length();
							break;
						}
					} else if(dialog.symbolOffsets.get(i) <= dialog.cursorPos && dialog.cursorPos <= dialog.symbolOffsets.get(i+1)) {
						dialog.textLength = dialog.symbolOffsets.get(i);
						dialog.selectionEnd = dialog.symbolOffsets.get(i+1);
						break;
					}
				}
				// Flipped here and flipped back after setText, so the watcher sees the opposite
				// value during the rewrite.
				dialog.fromUser = !dialog.fromUser;
				// If no span matched, the fields keep earlier values, so they are range-checked
				// before substring.
				if(dialog.textLength >= 0 && dialog.selectionEnd <= dialog.currentText.length()) {
					String sLeftString = dialog.currentText.substring(0, dialog.textLength);
					String sRightString = dialog.currentText.substring(dialog.selectionEnd, dialog.currentText.length());
					dialog.currentText = sLeftString + sRightString;
					dialog.editText.setText(dialog.currentText);
					dialog.editText.setSelection(dialog.textLength);
				}
				dialog.fromUser = !dialog.fromUser;
				return rt;
			} else if(event.getAction() == KeyEvent.ACTION_DOWN) {
				rt = true;
			}
		}
		return rt;
	}
}
