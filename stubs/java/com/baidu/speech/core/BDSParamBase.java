package com.baidu.speech.core;

/**
 * Stand-in for the Baidu speech SDK's typed parameter values (the recorder's parameter map holds
 * them under keys such as "mic_audio_file_path.string").
 */
public class BDSParamBase {
    public static class BDSFloatParam extends BDSParamBase {
        public float iValue;

        public BDSFloatParam(float value) {
            iValue = value;
        }
    }

    public static class BDSObjectParam extends BDSParamBase {
        public Object iValue;

        public BDSObjectParam(Object value) {
            iValue = value;
        }
    }
}
