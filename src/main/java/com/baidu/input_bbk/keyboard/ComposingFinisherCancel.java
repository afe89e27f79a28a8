/*
 * Runnable posted by BaiduVoiceCallback.onCancel. It finishes the composing text, which commits
 * the partial result that was just resent.
 */
package com.baidu.input_bbk.keyboard;

import com.baidu.input_bbk.keyevent.KeyEventResponser;

class ComposingFinisherCancel implements Runnable {
	final BaiduVoiceCallback outer;

	ComposingFinisherCancel(BaiduVoiceCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		KeyEventResponser.getInstance().finishComposingText();
	}
}
