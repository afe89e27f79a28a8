package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's error: 20001 no network, 20006 recording failed, 10118 nothing
 * recognised.
 */
public class SpeechError {
    private final int errorCode;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
