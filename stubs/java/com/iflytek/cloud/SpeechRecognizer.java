package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.audio.RecognitionSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek MSC SDK's cloud recogniser (one shared instance, made anew by each
 * createRecognizer). It runs the shared microphone and recogniser stand-in (RecognitionSession),
 * which needs a connected network, and reports the volume (0 to 30), the end of speech and one last
 * result as MSC JSON, or a SpeechError.
 */
public class SpeechRecognizer extends RecognitionSession {
    private static SpeechRecognizer recognizer;

    private final Context context;
    private RecognizerListener listener;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (recognizer != null) {
            recognizer.cancel();
        }
        recognizer = new SpeechRecognizer(context.getApplicationContext());
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /** The stand-in needs none of the session parameters (vad_bos, vad_eos, input_type, ...). */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        start(context, true);
        return 0;
    }

    public void stopListening() {
        stop();
    }

    @Override
    protected void onBegin() {
        listener.onBeginOfSpeech();
    }

    @Override
    protected void onVolume(int rms) {
        listener.onVolumeChanged(rms * 30 / 32768);
    }

    @Override
    protected void onPartial(String text) {
    }

    @Override
    protected void onEnd() {
        listener.onEndOfSpeech();
    }

    @Override
    protected void onResult(String text) {
        try {
            JSONObject word = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", text)));
            JSONObject result = new JSONObject().put("ls", true).put("ws", new JSONArray().put(word));
            listener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onError(int error, int detail) {
        listener.onError(new SpeechError(error == ERROR_NETWORK ? 20001 : error == ERROR_AUDIO ? 20006 : 10118));
    }
}
