package com.iflytek.business.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.speech.audio.RecognitionSession;

/**
 * Stand-in for the iFlytek speech service and its client: the service "connects" on the main
 * looper (onSpeechInit), and initRecognitionEngine readies its local recogniser (onInit). Sessions
 * run the shared microphone and recogniser stand-in (RecognitionSession, no network needed) and call
 * the listener back through its binder (RecognitionListener.Stub.Proxy, as from the service
 * process): record start, volume (0 to 30), record end, then the result XML, or error 20006
 * (recording failed) or 800003 (no match).
 */
public class SpeechServiceUtil extends RecognitionSession {
    private static final String TAG = "SpeechServiceUtil";

    public interface ISpeechInitListener {
        void onSpeechInit();

        void onSpeechUninit();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognitionListener listener;

    public SpeechServiceUtil(Context context, final ISpeechInitListener initListener, Intent intent) {
        this.context = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                initListener.onSpeechInit();
            }
        });
    }

    public void initRecognitionEngine(RecognitionListener recognitionListener, Intent intent) {
        final RecognitionListener remote = new RecognitionListener.Stub.Proxy(recognitionListener.asBinder());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener = remote;
                try {
                    remote.onInit();
                } catch (RemoteException e) {
                    Log.w(TAG, e);
                }
            }
        });
    }

    /** Ignored until the recogniser is ready. */
    public void startRecognize(Intent intent) {
        if (listener != null) {
            start(context, false);
        }
    }

    public void endRecognize() {
        stop();
    }

    public void destroy() {
        cancel();
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    @Override
    protected void onBegin() {
        try {
            listener.onRecordStart();
            listener.onSpeechStart();
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }

    @Override
    protected void onVolume(int rms) {
        try {
            listener.onVolumeGet(rms * 30 / 32768);
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }

    @Override
    protected void onPartial(String text) {
    }

    @Override
    protected void onEnd() {
        try {
            listener.onSpeechEnd();
            listener.onRecordEnd();
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }

    @Override
    protected void onResult(String text) {
        try {
            listener.onResult(new RecognizerResult("<result><status>success</status><rawtext>"
                    + TextUtils.htmlEncode(text) + "</rawtext></result>", "sms"));
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }

    @Override
    protected void onError(int error, int detail) {
        try {
            listener.onError(error == ERROR_AUDIO ? 20006 : 800003);
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }
}
