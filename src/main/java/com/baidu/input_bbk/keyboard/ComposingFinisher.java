/*
 * Runnable that finishes the current composing text through KeyEventResponser. BaiduVoiceCallback
 * posts it after results.
 */
package com.baidu.input_bbk.keyboard;

import com.baidu.input_bbk.keyevent.KeyEventResponser;

class ComposingFinisher implements Runnable {
	final BaiduVoiceCallback outer;

	ComposingFinisher(BaiduVoiceCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		KeyEventResponser.getInstance().finishComposingText();
	}
}
