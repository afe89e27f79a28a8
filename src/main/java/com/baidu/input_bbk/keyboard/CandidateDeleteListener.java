/*
 * On click, passes the Delete key code to the shared KeyEventResponser as a model key, so the
 * click acts like the keyboard's Delete key.
 */
package com.baidu.input_bbk.keyboard;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.input_bbk.keyevent.KeyEventResponser;

class CandidateDeleteListener implements View.OnClickListener {
	final CandidateKeyboardContainer container;

	CandidateDeleteListener(CandidateKeyboardContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		KeyEventResponser.getInstance().onModelKey(
				KeyEvent.KEYCODE_DEL);
	}
}
