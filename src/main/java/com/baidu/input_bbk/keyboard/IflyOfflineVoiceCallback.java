/*
 * Connects an offline speech engine's callbacks to the voice keyboard. Begin of speech queues
 * state message 0. Each volume report becomes a panel scale, applied through VoiceScaleTask. A
 * result replaces pending states 2 and 3 with 3 and commits the text, using stripHint when voice
 * input is not allowed. End of speech stops recognition, and errors go to sendErrorMessage.
 */
package com.baidu.input_bbk.keyboard;

import com.baidu.input_bbk.callback.SpeechListener;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.util.Logger;

public class IflyOfflineVoiceCallback implements SpeechListener {
	final VoiceKeyboardContainer container;

	public IflyOfflineVoiceCallback(VoiceKeyboardContainer container) {
		this.container = container;
	}

	@Override
    public void onPartialResult(String recognized) {

    }

	@Override
	public void onVolumeChanged(int volume) {
        float scale;
        // Below 10 the scale is linear, so 8 gives 0.16. Above that, integer division steps it in
        // fives, so 10 to 14 give 0.10 and 25 gives 0.25.
        if (volume < 10){
            scale = volume * 0.02f;
        }else {
            scale = (volume / 5) * 0.05f;
        }
        // Posted through the view so the scale is applied on the UI thread.
        container.panelImage.post(new VoiceScaleTask(this, scale));
	}

	@Override
	public void onResults(String result, boolean isLast) {
		Logger.logInfo(container.TAG, "IflyOfflineVoice--onResult");
        container.stateHandler.removeMessages(2);
        container.stateHandler.removeMessages(3);
        container.stateHandler.sendEmptyMessage(3);
		if (!container.isVoiceInputAllowed()) {
			result = container.stripHint(result);
		}
		// Committed as raw text at once, unlike the Baidu path, which goes through composing text.
		KeyEventResponser.getInstance().commitRawText(result);
	}
	
	
	@Override
	public void onBeginOfSpeech() {
		Logger.logInfo(container.TAG, "IflyOfflineVoice--onReadyForSpeech");
        container.stateHandler.removeMessages(0);
        container.stateHandler.sendEmptyMessage(0);
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onEndOfSpeech() {
		Logger.logInfo(container.TAG, "IflyOfflineVoice--onEndOfSpeech");
        container.onStopRecognize();
	}

	@Override
	public void onError(int reason) {
		Logger.logInfo(container.TAG, "IflyOfflineVoice--onError,errorCode=="+reason);
        container.sendErrorMessage(reason);
	}
}
