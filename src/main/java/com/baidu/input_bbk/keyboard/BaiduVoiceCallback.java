/*
 * Passes speech recognizer events to the voice keyboard. Partial and final text go to the editor
 * as composing text, and a runnable posted 3 ms later finishes the composition. Volume levels set
 * the panel scale. Results queue state message 3 on the container's stateHandler. recognizedText
 * is shared between callbacks: partial results set it, and cancel and error read it.
 */
package com.baidu.input_bbk.keyboard;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.input_bbk.callback.SpeechListener;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.util.Logger;

public class BaiduVoiceCallback implements SpeechListener {

	final VoiceKeyboardContainer container;

	public BaiduVoiceCallback(VoiceKeyboardContainer container) {
		this.container = container;
	}

	@Override
	public void onPartialResult(String results) {
		// Kept so that cancel and error can still deliver the latest partial text.
		container.recognizedText = results;
		KeyEventResponser.getInstance().sendComposing(results);
	}

	@Override
	public void onVolumeChanged(int level) {
		// Natural log of the level: level 1000 gives 6.91, minus 4 gives 2.91, and /10*0.8 gives
		// 0.23. Logs below 4 show no scale, and the cap of 10 limits the scale to 0.48.
		double volume = Math.log(level);
		if (volume < 4) {// 音量的对数小于4
			container.setPanelScale(0);
		} else {
			double longVolume = Math.min(volume, 10) - 4;
			float scole = (float) (0 + ((longVolume / 10) * 0.8f));
			container.setPanelScale(scole);
		}

	}

	@Override
	public void onResults(String result, boolean isLast) {
		Logger.logInfo(container.TAG, "BaiduVoice--onResult ");
		KeyEventResponser.getInstance().sendComposing(result);
		// Pending states 2 and 3 are dropped so that only the fresh 3 queued below runs.
		container.stateHandler.removeMessages(2);
		container.stateHandler.removeMessages(3);

		new Handler().postDelayed(new ComposingFinisher(this), 3);

		container.stateHandler.sendEmptyMessageDelayed(
                3, 0);
	}

	@Override
	public void onBeginOfSpeech() {
		Logger.logInfo(container.TAG, "BaiduVoice--onReadyForSpeech");

	}

	@Override
	public void onCancel() {
		Logger.logInfo(container.TAG, "BaiduVoice--Cancel");
		KeyEventResponser.getInstance().sendComposing(container.recognizedText);
		new Handler().postDelayed(new ComposingFinisherCancel(this), 3);
	}

	@Override
	public void onEndOfSpeech() {

		Logger.logInfo(container.TAG, "BaiduVoice--onEndOfSpeech");
		container.onStopRecognize();
	}

	@Override
	public void onError(int errorCode) {
		if (!TextUtils.equals("", container.recognizedText)) {//如果识别过程中有文本识别结果，这里显示识别的文本
			container.onStopRecognize();
			// Sends the saved partial text down the normal result path, then clears it for the
			// next session.
			onResults(container.recognizedText, true);
			Logger.logInfo(container.TAG, "BaiduVoice--onError,errorCode=="
					+ errorCode + " and has partial results");
			container.recognizedText = "";
		} else {
			container.recognizedText = "";
			Logger.logInfo(container.TAG, "BaiduVoice--onError,errorCode==" + errorCode);
			container.showRecognizerError(errorCode);
		}
	}
}
