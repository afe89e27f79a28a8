/*
 * A RecognitionEngine backed by an external speech service and used as a process-wide singleton.
 * init creates the service with a SpeechInitListener, which initialises recognition with
 * ResultListener once the service is ready; ResultListener.onInit then calls startRecording, but
 * only if a callback is set, so setCallback should come before init completes. ResultListener
 * reads callback directly to forward results, volume and errors, and onDestroy clears it, which
 * also makes isEngineClosed true.
 */
package com.baidu.input_bbk.compatible.speech;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.inputmethod.EditorInfo;

import com.baidu.input_bbk.callback.SpeechListener;
import com.iflytek.business.speech.RecognitionListener;
import com.iflytek.business.speech.SpeechServiceUtil;

public class IflytekEngine implements RecognitionEngine {

    private static IflytekEngine instance = null;

    SpeechServiceUtil speechService = null;

    SpeechListener callback = null;

    RecognitionListener recognitionListener = new ResultListener(this);

    private AudioManager mAudioManager = null;

    private Context mContext = null;

    public static IflytekEngine getInstance() {
        if (null == instance) {
            instance = new IflytekEngine();
        }
        return instance;
    }
    @Override
    public void init(Context context) {
        mAudioManager = new AudioManager(context);
        // Only the first init creates the service; later calls just replace the AudioManager.
        if (speechService == null) {
            speechService = new SpeechServiceUtil(context, new SpeechInitListener(this), new Intent().putExtra("service_log_enable", true));
        }
    }

    @Override
    public void configureForEditor(EditorInfo attribute) {
    }

    @Override
    public void setCallback(SpeechListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        if (speechService != null) {
            speechService.destroy();
            speechService = null;
        }

        callback = null;
    }

    @Override
    public void startRecording() {
        Intent intent = new Intent();
        intent.putExtra("yudian_engine_type", RecognitionConstants.ENGINE_TYPE_YUDIAN);
        intent.putExtra("local_scene", "sms.irf");
        intent.putExtra("local_result_score", 0);
        intent.putExtra("vad_front_time", RecognitionConstants.VAD_FRONT_TIME_MS);         // 前端超时时间
        intent.putExtra("vad_end_time", RecognitionConstants.VAD_END_TIME_MS);            // 后端超时时间
        intent.putExtra("params", "request_audio_focus=0");

        // If init never ran, no recognition starts, yet audio focus is still requested below.
        if (speechService != null) {
            speechService.startRecognize(intent);
        }

        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

    }

    @Override
    public void cancelRecording() {
        // Cancelling and stopping end recognition the same way; focus is released only when the
        // service exists.
        if (speechService != null) {
            speechService.endRecognize();
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(null);
            }
        }

    }

    @Override
    public boolean isEngineClosed() {
        // True whenever no listener is set, including before the first setCallback.
        return callback == null;
    }


    @Override
    public void stopRecognize() {
        if (speechService != null) {
            speechService.endRecognize();
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(null);
            }
        }

    }


}
