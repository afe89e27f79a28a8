/*
 * On click, gives the same sound and vibration feedback as the left button, then restarts
 * recognition through the container.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;

class VoiceRightButtonListener implements View.OnClickListener {
	final VoiceKeyboardContainer container;

	VoiceRightButtonListener(VoiceKeyboardContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		container.playSoundIfEnabled();
		container.vibrateIfEnabled();
        container.restartRecognize();
	}
}
