/*
 * Runs when the speech service is ready and initialises IflytekEngine's recognition engine with
 * its ResultListener, passing an empty grammar list, a 16000 Hz sample rate and engine type 1.
 */
package com.baidu.input_bbk.compatible.speech;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.business.speech.SpeechServiceUtil.ISpeechInitListener;

class SpeechInitListener implements ISpeechInitListener {
    final IflytekEngine owner;

    SpeechInitListener(IflytekEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onSpeechInit() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("engine_res_type", 259);
        bundle.putStringArray("grammars_files", RecognitionConstants.getGrammarFiles());
        intent.putExtra("engine_local", bundle);
        intent.putExtra("recaudiosource", 6);
        intent.putExtra("samplerate", 16000);
        intent.putExtra("yudian_engine_type", 1);
        // Skipped if onDestroy has already cleared the service.
        if(owner.speechService != null) {
            owner.speechService.initRecognitionEngine(owner.recognitionListener, intent);
        }
    }

    @Override
    public void onSpeechUninit() {
    }
}
