/*
 * Receives speech service callbacks for IflytekEngine and forwards them to the owner's
 * SpeechListener, doing nothing when that listener is null. Final results are parsed from the
 * result's XML document and focus through ResultParser before delivery.
 */
package com.baidu.input_bbk.compatible.speech;

import android.content.Intent;

import com.iflytek.business.speech.RecognitionListener.Stub;
import com.iflytek.business.speech.RecognizerResult;
import com.vivo.result.Result;
import com.vivo.result.ResultParser;

class ResultListener extends Stub {
    final IflytekEngine owner;

    ResultListener(IflytekEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onEnd(Intent intent) {
    }

    @Override
    public void onError(int errorCode) {
        // Service error codes are passed through unchanged.
        if(owner.callback != null) {
            owner.callback.onError(errorCode);
        }
    }

    @Override
    public void onGrammarResult(int type, String grammar, int errorCode) {
    }

    @Override
    public void onInit() {
        // Recording starts by itself once the engine reports init, but only if a listener was set
        // by then.
        if(owner.callback != null) {
            owner.startRecording();
        }

    }

    @Override
    public void onPartialResult(RecognizerResult recognizerResult) {
        if(owner.callback != null) {
            Result result = ResultParser.parseResult(recognizerResult.mXmlDoc, recognizerResult.mFocus);
            if(result != null) {
                result.getContent();
            }

        }
    }

    @Override
    public void onRecordEnd() {
        // Record start and end, not the speech start and end events, drive onBeginOfSpeech and
        // onEndOfSpeech.
        if(owner.callback != null) {
            owner.callback.onEndOfSpeech();
        }

    }

    @Override
    public void onRecordStart() {
        if(owner.callback != null) {
            owner.callback.onBeginOfSpeech();
        }

    }

    @Override
    public void onResult(RecognizerResult recognizerResult) {
        if(owner.callback != null) {
            String content = null;
            Result result = ResultParser.parseResult(recognizerResult.mXmlDoc, recognizerResult.mFocus);
            if(result != null) {
                content = result.getContent();
            }

            // A null parse or null content becomes an empty string, so onResults always gets
            // non-null text, marked final.
            if(content == null) {
                content = "";
            }

            owner.callback.onResults(content, true);
        }

    }

    @Override
    public void onSpeechEnd() {
    }

    @Override
    public void onSpeechStart() {
    }

    @Override
    public void onVolumeGet(int volume) {
        if(owner.callback != null) {
            owner.callback.onVolumeChanged(volume);
        }

    }
}
