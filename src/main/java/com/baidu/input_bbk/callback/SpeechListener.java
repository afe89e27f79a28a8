/*
 * Callback set for speech recognition: volume, start and end of speech, cancel, errors, partial
 * and final results.
 */
package com.baidu.input_bbk.callback;

public interface SpeechListener {

	public void onVolumeChanged(int v);
	public void onCancel();
	public void onBeginOfSpeech();
	public void onEndOfSpeech();
	public void onError(int errorType);
	public void onResults(String res, boolean verify);
	public void onPartialResult(String res);
}
