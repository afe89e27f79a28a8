/*
 * Base for the audio sources that BDSRecorder reads. Subclasses implement open, read and close,
 * and report their state in mSourceStatus plus an error code and description instead of throwing.
 * A new source starts as NOTOPEN with code 0.
 */
package com.baidu.speech.audio;

public abstract class InputSource {

    protected SourceStatus mSourceStatus;

    protected String mSourceErrorDescription;
    protected int mSourceErrorCode;

    public InputSource() {
        this.mSourceStatus = SourceStatus.NOTOPEN;
        this.mSourceErrorDescription = null;
        this.mSourceErrorCode = 0;
    }

    protected abstract void open();
    protected abstract void close();
    protected abstract byte[] read();

    public enum SourceStatus {
        NOTOPEN,
        OPEN,
        END,
        CLOSED,
        ERROR
    }

}
