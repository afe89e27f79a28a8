package com.baidu.speech.asr;

/**
 * Stand-in for the Baidu speech SDK's command and parameter names, as the stand-in
 * EventManagerFactory understands them.
 */
public class SpeechConstant {
    public static final String ASR_START = "asr.start";
    public static final String ASR_STOP = "asr.stop";
    public static final String ASR_CANCEL = "asr.cancel";
    public static final String ASR_LOAD_ENGINE = "asr.load";
    public static final String ASR_UNLOAD_ENGINE = "asr.unload";
    public static final String PID = "pid";
    public static final String URL = "url";
    public static final String AUTH = "auth";
    public static final String PROP = "prop";
    public static final String VAD = "vad";
}
