/*
 * Relays iFlytek recognizer events to the SpeechListener in the engine's callback field. It checks
 * that field for null on every event, so events that arrive after onDestroy are dropped without
 * error. Begin, end, volume and result events pass straight through, errors are reduced to their
 * integer code, and onEvent is ignored.
 */
package com.baidu.input_bbk.compatible.speech;

import android.os.Bundle;

import com.baidu.input_bbk.util.SpeechResultParser;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class RecognizerCallback implements RecognizerListener {

        final IflytekSpeechRecognizer engine;

        RecognizerCallback(IflytekSpeechRecognizer engine) {
            this.engine = engine;
        }

        @Override
        public void onBeginOfSpeech() {
            if (engine.callback != null) {
                engine.callback.onBeginOfSpeech();
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (engine.callback != null) {
                engine.callback.onEndOfSpeech();
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            if (engine.callback != null) {
                // Only the numeric error code reaches the listener; the rest of the SpeechError is
                // not forwarded.
                engine.callback.onError(speechError.getErrorCode());
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            // 不做处理
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            if (engine.callback != null) {
                // The raw SDK result string is reduced to plain text before delivery. `isLast` is the
                // SDK's last-result flag and is passed through unchanged.
                String resultString = SpeechResultParser.parseRecognitionText(recognizerResult.getResultString());
                engine.callback.onResults(resultString, isLast);
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            if (engine.callback != null) {
                engine.callback.onVolumeChanged(volume);
            }
        }
    }
