/*
 * Shared integer codes and settings for the recognition engines: IflytekEngine sends the engine
 * type and VAD timeouts, and EngineEventHandler reports CODE_5 when finish parameters fail to
 * parse.
 */
package com.baidu.input_bbk.compatible.speech;

public class RecognitionConstants {
    public static final int ALL = 0;
    public static final int ERROR = 1;
    public static final int LOCAL = 1;
    public static final int MESSAGE = 3;

    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;

    public static final int SAMPLE_RATE_16K = 16000;
    public static final int SAMPLE_RATE_8K = 8000;

    public static final int ENGINE_TYPE_YUDIAN = 1;

    public static final int TYPE_2 = 2;
    public static final int TYPE_0 = 0;

    public static final int FLAG_2 = 2;
    public static final int THRESHOLD_75 = 75;

    public static final int FLAG_0 = 0;
    /**
     * IflytekEngine sends these as its front and end VAD timeouts, 3000 ms and 1000 ms.
     */
    public static final int VAD_FRONT_TIME_MS = 3000;
    public static final int VAD_END_TIME_MS = 1000;

    public static final int MODE_0 = 0;
    public static final int MODE_2 = 2;

    /**
     * Returns a new empty array on each call; SpeechInitListener passes it as the grammar file
     * list.
     */
    public static String[] getGrammarFiles() {
        return new String[0];
    }

}
