/*
 * Handles the voice panel's left button after the sound and vibration feedback, in priority order.
 * With the engine uninstalled it calls openOfflineEngineMarket. When an error has set retryable,
 * it restarts recording. Otherwise it disables itself and, if recording, clears the flag, sets the
 * recording title and stops recognition.
 */
package com.baidu.input_bbk.keyboard;

import android.view.View;

import com.baidu.input_bbk.service.R;
import com.baidu.input_bbk.util.Logger;

class VoiceLeftButtonListener implements View.OnClickListener {
	final VoiceKeyboardContainer container;

	VoiceLeftButtonListener(VoiceKeyboardContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		container.playSoundIfEnabled();
		container.vibrateIfEnabled();
		Logger.logInfo(container.TAG, "left buttton clicked");
        if (container.engineUninstalled){
        	container.openOfflineEngineMarket();
        }else if(container.retryable){
            container.leftButton.setEnabled(true);
            container.startRecording();
        }
        else {
            container.leftButton.setEnabled(false);
            if(container.recording){
                container.recording = false;
                container.titleView.setText(R.string.voice_title_recording);
                container.onStopRecognize();
            }
        }
	}
}
