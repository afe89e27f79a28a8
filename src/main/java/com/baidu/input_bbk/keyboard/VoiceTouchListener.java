/*
 * On each finger-down, calls openOfflineEngineMarket. Returning false lets the view still handle
 * the touch, including clicks.
 */
package com.baidu.input_bbk.keyboard;

import android.view.MotionEvent;
import android.view.View;

class VoiceTouchListener implements View.OnTouchListener {
	final VoiceKeyboardContainer container;

	VoiceTouchListener(VoiceKeyboardContainer container) {
		this.container = container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				container.openOfflineEngineMarket();
				break;
		}
		return false;
	}
}
