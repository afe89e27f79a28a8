/*
 * Gathers the speech-recognition constants as interface fields, which Java makes implicitly
 * public, static and final, so any class can read them or implement the interface to use them
 * unqualified. The first ten reuse key names from the Baidu speech SDK's SpeechConstant class. The
 * rest are literal numbers, flags, language tags, package names, engine parameter names and
 * callback event names.
 */
package com.baidu.input_bbk.compatible.speech;

import com.baidu.speech.asr.SpeechConstant;

/**
 * Asr相关静态变量
 */
public interface AsrConstants {
    /**
     * Each of these ten takes its value from SpeechConstant, so the key strings follow the SDK and
     * are not spelled out here.
     */
    String ASR_START = SpeechConstant.ASR_START;
    String ASR_STOP = SpeechConstant.ASR_STOP;
    String ASR_CANCEL = SpeechConstant.ASR_CANCEL;
    String ASR_UNLOAD_ENGINE_KEY = SpeechConstant.ASR_UNLOAD_ENGINE;
    String ASR_LOAD_ENGINE_KEY = SpeechConstant.ASR_LOAD_ENGINE;
    String PID_KEY = SpeechConstant.PID;
    String URL_KEY = SpeechConstant.URL;
    String AUTH_KEY = SpeechConstant.AUTH;
    String PROP_KEY = SpeechConstant.PROP;
    String VAD_KEY = SpeechConstant.VAD;

    int STATUS_CODE_1000  = 1000;
    int STATUS_CODE_1001  = 1001;
    int STATUS_CODE_1002  = 1002;
    int STATUS_CODE_UNKNOWN = 9999;

    /**
     * Error codes run from 1 through 9 with no gaps, which leaves 0 free for RESULT_OK so it never
     * collides with an error code.
     */
    int ERROR_NETWORK_TIMEOUT = 1;
    int ERROR_NETWORK = 2;
    int ERROR_AUDIO = 3;
    int ERROR_SERVER = 4;
    int ERROR_CLIENT = 5;
    int ERROR_SPEECH_TIMEOUT = 6;
    int ERROR_NO_MATCH = 7;
    int ERROR_RECOGNIZER_BUSY = 8;
    int ERROR_INSUFFICIENT_PERMISSIONS = 9;
    int RESULT_OK = 0;
    String MODE_SEARCH = "search";
    String MODE_INPUT = "input";
    int OPTION_TWO = 2;
    /**
     * These are BCP 47 language tags for Mandarin and Cantonese, both in Simplified script for
     * China.
     */
    String LANGUAGE_MANDARIN = "cmn-Hans-CN";
    String LANGUAGE_CANTONESE = "yue-Hans-CN";
    String ASR_SERVICE_NAME = "asr";
    int LEVEL_ONE = 1;
    int LEVEL_TWO = 2;
    int LEVEL_THREE = 3;
    int LEVEL_FOUR = 4;
    int LEVEL_FIVE = 5;
    int LEVEL_SIX = 6;
    int LEVEL_SEVEN = 7;
    int LEVEL_EIGHT = 8;
    int LEVEL_NINE = 9;
    int INDEX_ZERO = 0;
    int INDEX_ONE = 1;
    int INDEX_TWO = 2;
    String KEY_URL = "url";
    boolean ENABLE_FLAG = true;
    String LICENSE_FILE_NAME = "license-android-easr-ime.dat";
    int OFFSET_NEGATIVE = -17;
    int FLAG_OFF = 0;
    int FLAG_ON = 1;
    int MODE_ZERO = 0;
    int MODE_ONE = 1;
    int MODE_TWO = 2;
    /**
     * VAD mode values are plain strings and are compared by exact spelling, including the hyphen
     * in model-vad.
     */
    String VAD_TOUCH = "touch";
    String VAD_MFE = "mfe";
    String VAD_MODEL = "model-vad";
    int CODE_593 = 593;
    int CODE_597 = 597;
    int CODE_598 = 598;
    int CODE_599 = 599;
    int CODE_600 = 600;
    int STATE_IDLE = 0;
    int STATE_BUSY = 1;
    /**
     * Each package name is matched as a whole string, so a different suffix such as _map_nlu or
     * _box_nlu names a different package.
     */
    String PKG_NLU = "com.baidu.input_nlu";
    String PKG_MAP_NLU = "com.baidu.input_map_nlu";
    String PKG_BOX_NLU = "com.baidu.input_box_nlu";
    String PKG_CANTONESE = "com.baidu.input_cantonese";
    String PKG_GAME = "com.baidu.input_game";
    String RESULT_PARTIAL = "partial_result";
    String RESULT_FINAL = "final_result";
    String RESULT_THIRD = "third_result";
    String RESULT_NLU = "nlu_result";

    byte BYTE_NEGATIVE_ONE = -1;
    byte BYTE_ZERO = 0;
    byte BYTE_ONE = 1;
    /**
     * BYTE_ZERO_ALT has the same value as BYTE_ZERO, so the two are interchangeable in
     * comparisons.
     */
    byte BYTE_ZERO_ALT = 0;
    /**
     * Engine parameter names must be sent exactly as written, and several use a dotted form such
     * as basic.decoder or decoder-server.glb.
     */
    String PARAM_INFILE = "infile";
    String PARAM_OUTFILE = "outfile";
    String PARAM_ASR_BASE_FILE_PATH = "asr-base-file-path";
    String PARAM_LICENSE_FILE_PATH = "license-file-path";
    String PARAM_BASIC_DECODER = "basic.decoder";
    String PARAM_DECODER = "decoder";
    String PARAM_VAD_MFE_9 = "vad-mfe.params-9";
    String PARAM_AUDIO_MILLS = "audio.mills";
    String PARAM_DECODER_SERVER_GLB = "decoder-server.glb";
    String PARAM_DEC_TYPE = "dec-type";
    String PARAM_BASIC_DEC_TYPE = "basic.dec-type";
    String PARAM_KEY = "key";
    String PARAM_DECODER_OFFLINE_DISABLE_PV = "decoder-offline.disable-pv";
    String PARAM_DECODER_SERVER_STC = "decoder-server.stc";
    String PARAM_REALTIME_DATA = "realtime-data";
    String PARAM_SMART_FINISH = "basic.smart-finish";
    int CODE_ZERO = 0;
    int CODE_ONE = 1;
    int CODE_TWO = 2;
    int CODE_THREE = 3;
    int CODE_FOUR = 4;
    int CODE_FIVE = 5;
    int CODE_SIX = 6;
    int CODE_SEVEN = 7;
    int CODE_EIGHT = 8;
    int CODE_TEN = 10;
    String PARAM_VAD_ENDPOINT_TIMEOUT = "vad.endpoint-timeout";
    String PARAM_VAD_LONG_PRESS = "vad_enable_long_press.bool";
    String PARAM_AUTH = "auth";
    String PARAM_DECODER_SERVER_PAM = "decoder-server.pam";
    String PARAM_PUNCTUATION_MODE = "punctuation-mode";
    String PARAM_LOG_LEVEL = "log_level";
    /**
     * This holds the same string as PARAM_SMART_FINISH, so either name sets the same parameter.
     * Likewise, PARAM_VAD_MFE_9_ALT repeats PARAM_VAD_MFE_9.
     */
    String PARAM_SMART_FINISH_ALT = "basic.smart-finish";
    String PARAM_VAD_MFE_9_ALT = "vad-mfe.params-9";
    String PARAM_VAD_MFE_1 = "vad-mfe.params-1";
    String PARAM_SAMPLE = "sample";

    /**
     * BYTE_ONE_B, BYTE_TWO_B and BYTE_THREE_B repeat BYTE_ONE_A, BYTE_TWO and BYTE_THREE, and
     * BYTE_ZERO_B equals BYTE_ZERO.
     */
    byte BYTE_ONE_A = 1;
    byte BYTE_TWO = 2;
    byte BYTE_THREE = 3;
    byte BYTE_ZERO_B = 0;
    byte BYTE_ONE_B = 1;
    byte BYTE_TWO_B = 2;
    byte BYTE_THREE_B = 3;
    byte BYTE_FOUR = 4;
    byte BYTE_FIVE = 5;
    byte BYTE_SIX = 6;
    int INT_ZERO = 0;
    int INT_ONE = 1;
    int INT_TWO = 2;
    int INT_THREE = 3;
    int INT_FOUR = 4;
    int INT_FIVE = 5;
    int INT_SIX = 6;
    int INT_SEVEN = 7;
    int INT_EIGHT = 8;
    int INT_NINE = 9;

    int CODE_10000 = 10000;
    int CODE_10001 = 10001;
    int CODE_10002 = 10002;
    int CODE_10003 = 10003;
    int FLAG_ZERO = 0;
    int FLAG_ONE = 1;

    /**
     * Event names are matched as whole strings, so asr.long-speech.finish is a separate event from
     * asr.finish and a check for asr.finish alone does not catch it.
     */
    String CALLBACK_EVENT_ASR_READY = "asr.ready";
    String CALLBACK_EVENT_ASR_BEGIN = "asr.begin";
    String CALLBACK_EVENT_ASR_END = "asr.end";
    String CALLBACK_EVENT_ASR_CANCEL = "asr.cancel";
    String CALLBACK_EVENT_ASR_VOLUME = "asr.volume";
    String CALLBACK_EVENT_ASR_PARTIAL = "asr.partial";
    String CALLBACK_EVENT_ASR_FINISH = "asr.finish";
    String CALLBACK_EVENT_ASR_ERROR = "asr.error";
    String CALLBACK_EVENT_ASR_EXIT = "asr.exit";
    String CALLBACK_EVENT_ASR_LONG_SPEECH = "asr.long-speech.finish";
    String CALLBACK_EVENT_ASR_SERIALNUMBER = "asr.sn";
}
