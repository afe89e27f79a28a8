/*
 * Drives the voice keyboard's UI through numbered messages on the container's stateHandler.
 * Message 0 shows the listening images, hides the progress bar and plays the reveal animation.
 * Message 2 shows the recognizing title with a progress bar. Messages 3 and 6 end the session
 * through cancelRecognize. Message 4 forwards errorValue to sendErrorMessage. Message 5 shows the
 * network error and stops and destroys the engine. Message 1 only removes pending 0s, and several
 * states first remove queued messages they replace.
 */
package com.baidu.input_bbk.keyboard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.input_bbk.service.R;

class VoiceStateHandler extends Handler {
	final VoiceKeyboardContainer container;

	VoiceStateHandler(VoiceKeyboardContainer container) {
		this.container = container;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
                container.panelImage.setImageResource(R.drawable.voice_anim_panel);
                if(container.panelImage.getVisibility() != View.VISIBLE){
                    container.panelImage.setVisibility(View.VISIBLE);
                }
                container.samplingImage.setImageResource(R.drawable.voice_anim_sampling);
                if(container.samplingImage.getVisibility() != View.VISIBLE){
                    container.samplingImage.setVisibility(View.VISIBLE);
                }
                if (container.progressBar.getVisibility() != View.GONE){
                    container.progressBar.setVisibility(View.GONE);
                }
                container.playRevealAnimation();
				break;
			case 1:
				container.stateHandler.removeMessages(0);
				break;
			case 2:
                container.stateHandler.removeMessages(0);
				container.titleView.setText(R.string.voice_title_recognizing);
                container.panelImage.setVisibility(View.GONE);
                container.progressBar.setVisibility(View.VISIBLE);
				break;
			case 3:
				container.stateHandler.removeMessages(2);
                container.progressBar.setVisibility(View.GONE);
				container.cancelRecognize();
				break;
            case 4:
                container.sendErrorMessage(container.errorValue);
                break;
            case 5:
                container.stateHandler.removeMessages(2);
                container.progressBar.setVisibility(View.GONE);
                //display the neterror
                container.titleView.setText(R.string.voice_title_error_neterror);
                // The engine may be null, so both calls are guarded.
                if(container.voiceRecognizer.getEngine() != null){
                    container.voiceRecognizer.getEngine().stopRecognize();
                    container.voiceRecognizer.getEngine().onDestroy();
                }
                break;
            case 6:
                container.stateHandler.removeMessages(0);
                // Last case; codes outside 0 to 6 are not handled.
                container.cancelRecognize();
		}
	}
}
