/*
 * Receives speech recognizer callbacks and routes them into the voice keyboard container. Errors
 * and results post numbered messages to its stateHandler. Recognized text is committed to the
 * editor, volume levels set the panel scale, and cancel restarts recognition. Each post first
 * removes any pending message of the same number, so at most one of each is queued.
 */
package com.baidu.input_bbk.keyboard;

import com.baidu.input_bbk.callback.SpeechListener;
import com.baidu.input_bbk.util.Logger;
import com.baidu.input_bbk.keyevent.KeyEventResponser;
import com.baidu.input_bbk.service.R;

public class VoiceRecognitionListener implements SpeechListener {
    final VoiceKeyboardContainer voiceContainer;

    public VoiceRecognitionListener(VoiceKeyboardContainer voiceContainer) {
        this.voiceContainer = voiceContainer;
    }

    @Override
    public void onBeginOfSpeech() {
        Logger.logInfo(this.voiceContainer.TAG, "IflyOnlineVoice--onReadyForSpeech");
    }

    @Override
    public void onEndOfSpeech() {
        Logger.logInfo(this.voiceContainer.TAG, "IflyOnlineVoice--onEndOfSpeech");
        this.voiceContainer.onStopRecognize();
    }

    @Override
    public void onError(int errorCode) {
        Logger.logInfo(this.voiceContainer.TAG, "IflyOnlineVoice:onError,errorCode==" + errorCode);
        // Codes 10100 to 10599 are saved in errorValue and post message 4; codes 20001 to 20003
        // take the last branch; any other code posts message 3.
        if (errorCode >= 10100 && errorCode < 10600) {
            this.voiceContainer.errorValue = errorCode;
            this.voiceContainer.stateHandler.removeMessages(4);
            this.voiceContainer.stateHandler.sendEmptyMessage(4);
        } else if (errorCode < 20001 || errorCode > 20003) {
            this.voiceContainer.stateHandler.removeMessages(3);
            this.voiceContainer.stateHandler.sendEmptyMessage(3);
        } else {
            // Online recognition unavailable: fall back to offline recording
            this.voiceContainer.stateHandler.removeMessages(1);
            this.voiceContainer.stateHandler.sendEmptyMessage(1);
            this.voiceContainer.stateHandler.removeMessages(5);
            this.voiceContainer.stateHandler.sendEmptyMessage(5);
            this.voiceContainer.titleView.setText(R.string.voice_title_recording_offline);
        }
    }

    @Override
    public void onResults(String words, boolean isLast) {
        Logger.logInfo(this.voiceContainer.TAG, "IflyOnlineVoice--onResult,isLast=" + isLast);
        // Pending messages 2 and 3 are dropped as soon as a result arrives.
        this.voiceContainer.stateHandler.removeMessages(2);
        this.voiceContainer.stateHandler.removeMessages(3);
        // When voice input is not allowed, stripHint rewrites the text before it is committed;
        // otherwise the words go out unchanged.
        if (!this.voiceContainer.isVoiceInputAllowed()) {
            words = this.voiceContainer.stripHint(words);
        }
        KeyEventResponser.getInstance().commitRawText(words);
        if (isLast) {
            // Only the final result posts message 3, with zero delay.
            this.voiceContainer.stateHandler.sendEmptyMessageDelayed(3, 0);
        }
    }

    @Override
    public void onVolumeChanged(int v) {
        float f;
        // Below 10 the scale is 0.02 per unit, e.g. 5 gives 0.1. From 10 up, integer division
        // steps it by 0.05 per 5 units, e.g. 10 and 14 both give 0.1 and 23 gives 0.2.
        if (v < 10) {
            f = ((float) v) * 0.02f;
        } else {
            f = (((float) (v / 5)) * 0.05f);
        }
        this.voiceContainer.setPanelScale(f);
    }

    @Override
    public void onCancel() {
        Logger.logInfo(this.voiceContainer.TAG, "IflyOnlineVoice--onCancel");
        this.voiceContainer.restartRecognize();
    }

    /**
     * Partial results are ignored; text is committed only from onResults.
     */
    @Override
    public void onPartialResult(String words) {
    }
}
