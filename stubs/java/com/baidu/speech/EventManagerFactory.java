package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.asr.SpeechConstant;
import com.baidu.speech.audio.RecognitionSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu speech SDK's factory. Its "asr" manager runs the shared microphone and
 * recogniser stand-in (RecognitionSession) and reports as the SDK does: asr.ready, asr.begin,
 * asr.volume {volume}, asr.partial {result_type partial_result|final_result, results_recognition},
 * asr.end and asr.finish {error}; error 2 network, 3 audio (sub_error: the recorder's code), 7 no
 * match. The online decoder (decoder 0) needs a connected network. The offline decoder (decoder 1)
 * needs the maker's licence (license-file-path), which this stand-in cannot verify, so offline
 * recognition is always refused (error 9, not authorised).
 */
public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return "asr".equals(name) ? new AsrManager(context) : null;
    }

    private static class AsrManager extends RecognitionSession implements EventManager {
        private final Context context;
        private final List<EventListener> listeners = new ArrayList<EventListener>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        private final Runnable finished = new Runnable() {
            @Override
            public void run() {
                emit("asr.finish", "{\"error\":0}");
            }
        };

        AsrManager(Context context) {
            this.context = context;
        }

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if (SpeechConstant.ASR_START.equals(name)) {
                handler.removeCallbacks(finished);
                int decoder = 0;
                try {
                    decoder = new JSONObject(params).optInt("decoder");
                } catch (JSONException e) {
                    // no parameters: online
                }
                if (decoder == 1) {
                    cancel();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            emit("asr.finish", "{\"error\":9,\"desc\":\"offline licence not valid\"}");
                        }
                    });
                } else {
                    start(context, true);
                }
            } else if (SpeechConstant.ASR_STOP.equals(name)) {
                stop();
            } else if (SpeechConstant.ASR_CANCEL.equals(name)) {
                handler.removeCallbacks(finished);
                cancel();
            }
            // asr.load / asr.unload: the offline engine is checked when asr.start asks for it
        }

        private void emit(String name, String params) {
            for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                listener.onEvent(name, params, null, 0, 0);
            }
        }

        private void emitText(String type, String text) {
            try {
                emit("asr.partial", new JSONObject().put("result_type", type)
                        .put("results_recognition", new JSONArray().put(text)).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void onBegin() {
            emit("asr.ready", "{}");
            emit("asr.begin", "{}");
        }

        @Override
        protected void onVolume(int rms) {
            emit("asr.volume", "{\"volume\":" + rms + "}");
        }

        @Override
        protected void onPartial(String text) {
            emitText("partial_result", text);
        }

        @Override
        protected void onEnd() {
            emit("asr.end", "{}");
        }

        @Override
        protected void onResult(String text) {
            emitText("final_result", text);
            handler.post(finished);
        }

        @Override
        protected void onError(int error, int detail) {
            int code = error == ERROR_NETWORK ? 2 : error == ERROR_AUDIO ? 3 : 7;
            emit("asr.finish", "{\"error\":" + code + ",\"sub_error\":" + detail + "}");
        }
    }
}
