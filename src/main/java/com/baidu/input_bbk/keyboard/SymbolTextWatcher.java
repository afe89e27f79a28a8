/*
 * Keeps the symbol editor text as entries that each end with the dialog's separator.
 * beforeTextChanged saves the old text in lastText. onTextChanged records the new text and the
 * inserted length. afterTextChanged then adds separators at the end and around the insertion, caps
 * the list at ten entries, and rebuilds symbolOffsets, the start of each entry, which
 * BackspaceKeyListener reads. It shares suppressWatcher and fromUser with that listener.
 */
package com.baidu.input_bbk.keyboard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.ToastUtils;

class SymbolTextWatcher implements TextWatcher{
	final SymbolEditorDialog dialog;

	SymbolTextWatcher(SymbolEditorDialog dialog) {
		this.dialog = dialog;
	}
    /*
     * 输入框文本变化时的具体处理操作
     * */
	@Override
	public void afterTextChanged(Editable s) {
		// Set when separators are added around an insertion; it decides whether an over-long list
		// reverts or is trimmed.
		boolean modified = false;
		//保存按钮默认可用
		dialog.yesButton.setEnabled(true);
		//如果文本框为空
		if(dialog.currentText.isEmpty()) {
			dialog.yesButton.setEnabled(false);
		} else {
			int symbolSize = 10;
			//如果文本最后一个字符串不是分隔符且文本不是分隔符
			if(!dialog.currentText.endsWith(dialog.separator) && !dialog.currentText.equals(dialog.separator)) {
				// Skipped during a whole-symbol delete unless fromUser is set; setText here runs
				// this watcher again.
				if(!dialog.suppressWatcher || dialog.fromUser) {
					dialog.currentText += dialog.separator;//将当前文本框中在末尾加一个分隔符
					dialog.editText.setText(dialog.currentText);
					dialog.editText.setSelection(dialog.editText.getText().length());//移动光标至末尾
				}
			}
			dialog.cursorPos = dialog.editText.getSelectionStart();
			String oldText = dialog.lastText;
			// Only an insertion before the end needs separators. The insertion began at cursorPos
			// minus the inserted count: a caret at 5 after typing 2 characters gives start 3, so
			// index 2 is checked for a separator.
			if(dialog.cursorPos < dialog.editText.getText().length() && !dialog.currentText.isEmpty()) {
				//新输入内容之前的字符不是分隔符时
				if(dialog.cursorPos - dialog.lastSelectionStart >= 1 && !dialog.separator.equals(dialog.currentText.substring(dialog.cursorPos - dialog.lastSelectionStart - 1, dialog.cursorPos - dialog.lastSelectionStart))){
					//在输入框内当前光标之前插入一个分隔符
					dialog.currentText = dialog.currentText.substring(0, dialog.cursorPos - dialog.lastSelectionStart) + dialog.separator + dialog.currentText.substring(dialog.cursorPos - dialog.lastSelectionStart, dialog.currentText.length());
					dialog.lastSelectionEnd = dialog.cursorPos + dialog.separator.length();
					modified = true;
					// The caret moves right by one to stay after the inserted text now that a
					// separator comes before it.
					dialog.cursorPos++;
				}
				
				// Then a separator goes at the caret to close the inserted entry, unless one is
				// already there or the caret is at 0.
				if(!dialog.separator.equals(dialog.currentText.substring(dialog.cursorPos, dialog.cursorPos+1)) && dialog.cursorPos != 0) {
					//在输入框内当前光标所在位置之后插入一个分隔符
					dialog.currentText = dialog.currentText.substring(0, dialog.cursorPos) + dialog.separator + dialog.currentText.substring(dialog.cursorPos, dialog.currentText.length());
					dialog.lastSelectionEnd = dialog.cursorPos + dialog.separator.length();
					modified = true;
				}
			}
			// Flipped before the setText calls below, whose watcher callbacks read it again.
			dialog.suppressWatcher = !dialog.suppressWatcher;
			String[] parsedText = dialog.currentText.split(dialog.separator);
			// With more than ten entries, a just-separated insertion is dropped by restoring
			// lastText; otherwise the first ten non-empty entries are kept. Either way the caret
			// goes to the end and a toast is shown.
			if(parsedText.length > symbolSize) {
				if(modified) {
					dialog.currentText = oldText;//恢复至oldText
				} else {
					dialog.currentText = "";
					for(int i = 0; i < symbolSize; i++) {
						if(!"".equals(parsedText[i])) {
							dialog.currentText += parsedText[i] + dialog.separator;//经处理后将之存放在currentText里，最多只存放10个符号
						}
					}
					if(!dialog.currentText.endsWith(dialog.separator)) {
						dialog.currentText += dialog.separator;
					}
				}
				dialog.editText.setText(dialog.currentText);
				dialog.editText.setSelection(dialog.editText.getText().length());
				ToastUtils.showResToast(dialog, R.string.symbol_editor_tips, Toast.LENGTH_SHORT);//符号超过10个时提示
			} else if(modified) {
				dialog.editText.setText(dialog.currentText);
				dialog.cursorPos = dialog.lastSelectionEnd;
				dialog.editText.setSelection(dialog.cursorPos);
			}
			// Rebuilt from the final text: entries "ab" and "c" with a one-character separator
			// give starts 0 and 3.
			parsedText = dialog.currentText.split(dialog.separator);
			dialog.symbolOffsets.clear();
			for(int i = 0; i < parsedText.length; i++) {
				if(i == 0) {
					dialog.symbolOffsets.add(Integer.valueOf(0));//保存每个符号字符串的起始位置
				} else {
					dialog.symbolOffsets.add(dialog.symbolOffsets.get(i-1) + parsedText[i-1].length() + dialog.separator.length());
				}
			}
		}

	}
    /*
     * 输入框文本发送变化之前的回调方法
     * */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Snapshot restored if an insertion pushes the list past ten entries.
		dialog.lastText = s + "";
		dialog.currentText = dialog.symbolText;
		
	}
    /*
     * 输入框内容改变的回调
     * */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dialog.currentText = s + "";
		// Holds the inserted character count, not a position; afterTextChanged subtracts it from
		// the caret.
		dialog.lastSelectionStart = count;
		// A growing edit clears suppressWatcher so that typed text gets the trailing separator.
		if(count > before) {
			dialog.suppressWatcher = false;
		}
		
	}
}
