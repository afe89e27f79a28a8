/*
 * Common contract of VoiceEngine and IflytekEngine; in both, isEngineClosed is true exactly when
 * no SpeechListener is set.
 */
package com.baidu.input_bbk.compatible.speech;

import android.view.inputmethod.EditorInfo;

import com.baidu.input_bbk.callback.SpeechListener;
import com.baidu.input_bbk.compatible.InputEngine;

public interface RecognitionEngine extends InputEngine {

    void configureForEditor(EditorInfo attribute);

    void setCallback(SpeechListener callback);

    void startRecording();

    void cancelRecording();

    boolean isEngineClosed();

    void stopRecognize();

}
