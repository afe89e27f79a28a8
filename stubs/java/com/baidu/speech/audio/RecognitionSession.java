package com.baidu.speech.audio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.core.BDSParamBase;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Stand-in for the microphone and the recognition server behind the speech SDK stand-ins
 * (com.baidu.speech, com.iflytek.cloud, com.iflytek.business.speech); each SDK wraps these
 * callbacks in its own events and result format.
 * Audio comes from a MicrophoneInputSource with no file path, that is from the stand-in
 * MicrophoneInputStream. Every 20 ms on the main looper one chunk is read, its level reported
 * (BDSRecorder.computePower, the RMS of its 16-bit samples) and the text heard so far. When the
 * microphone has nothing more, speech has ended: audio that is UTF-8 text is heard as that text
 * (trimmed), any other audio as nothing (no match).
 */
public abstract class RecognitionSession implements Runnable {
    public static final int ERROR_AUDIO = 1;
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_NO_MATCH = 3;

    private static final int TICK_MS = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BDSRecorder levelMeter = new BDSRecorder();
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    private MicrophoneInputSource source;
    private boolean begun;

    private final Runnable result = new Runnable() {
        @Override
        public void run() {
            String text = text(heard.toByteArray(), false);
            if (text == null || text.length() == 0) {
                onError(ERROR_NO_MATCH, 0);
            } else {
                onResult(text);
            }
        }
    };

    protected abstract void onBegin();

    protected abstract void onVolume(int rms);

    protected abstract void onPartial(String text);

    protected abstract void onEnd();

    protected abstract void onResult(String text);

    protected abstract void onError(int error, int detail);

    /**
     * Opens the microphone and listens. An online recogniser (online) fails at once without a
     * connected network; a microphone that cannot open fails with its source error code.
     */
    public void start(Context context, boolean online) {
        cancel();
        heard.reset();
        begun = false;
        if (online && !isConnected(context)) {
            postError(ERROR_NETWORK, 0);
            return;
        }
        HashMap params = new HashMap();
        params.put("mic_package_duration.float", new BDSParamBase.BDSFloatParam(TICK_MS));
        params.put("mic_audio_file_path.string", new BDSParamBase.BDSObjectParam(""));
        params.put("mic_audio_mills.string", new BDSParamBase.BDSObjectParam(""));
        source = new MicrophoneInputSource(params);
        source.open();
        if (source.mSourceStatus != InputSource.SourceStatus.OPEN) {
            postError(ERROR_AUDIO, source.mSourceErrorCode);
            source = null;
            return;
        }
        handler.post(this);
    }

    /** Ends listening now; what was heard so far is recognised. */
    public void stop() {
        if (source != null) {
            handler.removeCallbacks(this);
            endOfSpeech();
        }
    }

    /** Ends listening with no further callbacks. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        if (source != null) {
            source.close();
            source = null;
        }
    }

    /** One tick of the microphone. */
    @Override
    public void run() {
        if (!begun) {
            begun = true;
            onBegin();
        }
        byte[] data = source.read();
        if (data != null) {
            heard.write(data, 0, data.length);
            onVolume((int) levelMeter.computePower(data, data.length));
            String partial = text(heard.toByteArray(), true);
            if (partial != null && partial.length() > 0) {
                onPartial(partial);
            }
            handler.postDelayed(this, TICK_MS);
        } else if (source.mSourceStatus == InputSource.SourceStatus.OPEN) {
            // the microphone gives no more sound: end of speech
            endOfSpeech();
        } else {
            int code = source.mSourceErrorCode;
            cancel();
            onError(ERROR_AUDIO, code);
        }
    }

    private void endOfSpeech() {
        source.close();
        source = null;
        onEnd();
        // the server answers one tick later
        handler.postDelayed(result, TICK_MS);
    }

    private void postError(final int error, final int detail) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onError(error, detail);
            }
        });
    }

    static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The audio as text: strict UTF-8 with no control characters but line breaks and tabs, or
     * null. A partial buffer may end inside a character, which is left out.
     */
    static String text(byte[] audio, boolean partial) {
        for (int cut = 0; cut <= (partial ? 3 : 0) && cut < audio.length; cut++) {
            try {
                String s = StandardCharsets.UTF_8.newDecoder()
                        .decode(ByteBuffer.wrap(audio, 0, audio.length - cut)).toString();
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c < ' ' && c != '\n' && c != '\r' && c != '\t') {
                        return null;
                    }
                }
                return s.trim();
            } catch (CharacterCodingException e) {
                // try a shorter prefix
            }
        }
        return null;
    }
}
