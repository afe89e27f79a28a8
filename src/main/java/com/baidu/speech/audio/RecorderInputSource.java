/*
 * Captures 16 kHz mono 16-bit PCM directly from the device microphone through AudioRecord. open
 * creates and starts the recorder, then probes it to check that it delivers data. read returns
 * chunks of up to 3200 bytes, and close stops and releases the recorder. Open and read failures
 * set ERROR, using code 3009, or 3008 if open is called when the status is not NOTOPEN.
 */
package com.baidu.speech.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class RecorderInputSource extends InputSource {

    /**
     * recorder runs at a 16000 Hz sample rate
     */
    private static final int DEFAULT_BUFFER_SIZE = 10 * 8192 * 2;
    private AudioRecord mAudioRecord = null;
    private int mSampleRate = 16000;
    protected float mPackageDuration;

    public RecorderInputSource() {
        super();
    }

    @Override
    protected void open() {
        if (this.mSourceStatus != SourceStatus.NOTOPEN) {
            this.mSourceStatus = SourceStatus.ERROR;
            this.mSourceErrorCode = 3008;
            this.mSourceErrorDescription = "RecorderInputSource open error: recorder still running.";
        } else {
            try {
                // The 163840-byte buffer holds about 5.12 s of audio, since 16000 samples × 2
                // bytes is 32000 bytes per second.
                this.mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, DEFAULT_BUFFER_SIZE);
                if (this.mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    this.mAudioRecord.startRecording();
                    // probe up to 10 small reads to check the recorder delivers data
                    int count = 0;
                    int validSize = 0;
                    // Makes up to ten 32-byte reads (1 ms each) and stops at the first one that
                    // returns data. Negative error results add nothing to validSize. The probe
                    // bytes are discarded.
                    while (count < 10) {
                        int packageSize = 32;
                        byte[] testBuffer = new byte[packageSize];
                        int readSize = mAudioRecord.read(testBuffer, 0, testBuffer.length);
                        validSize += Math.max(readSize, 0);
                        if (readSize > 0) {
                            break;
                        }
                        count++;
                    }
                    if (validSize <= 0) {
                        this.startRecordingFail("");
                    } else {
                        this.mSourceStatus = SourceStatus.OPEN;
                    }
                } else {
                    this.startRecordingFail("");
                }
            } catch (Exception e) {
                this.startRecordingFail(e.getMessage());
            }
        }
    }

    /**
     * All open failures share code 3009, and the message is appended to a fixed prefix.
     */
    private void startRecordingFail(String message) {
        this.mSourceStatus = SourceStatus.ERROR;
        this.mSourceErrorCode = 3009;
        this.mSourceErrorDescription = "startRecording failed! " + message;
    }

    @Override
    protected void close() {
        // stop is called only on an initialized recorder, but release is always called, and the
        // reference is cleared so a later read cannot use it.
        this.mSourceStatus = SourceStatus.CLOSED;
        if (this.mAudioRecord != null) {
            if (this.mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                this.mAudioRecord.stop();
            }
            this.mAudioRecord.release();
            this.mAudioRecord = null;
        }
    }

    /**
     * reads one chunk of audio data from the recorder
     */
    @Override
    protected byte[] read() {
        if (this.mSourceStatus == SourceStatus.OPEN) {
            if (this.mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                // 3200 bytes is 1600 samples, or 100 ms at 16 kHz. An uninitialized recorder or a
                // non-positive read returns null but leaves the status OPEN, so BDSRecorder waits
                // and retries.
                byte[] is_buffer = new byte[3200];
                int readSize = mAudioRecord.read(is_buffer, 0, is_buffer.length);
                if (readSize > 0) {
                    byte[] audioData = new byte[readSize];
                    System.arraycopy(is_buffer, 0, audioData, 0, readSize);
                    return audioData;
                }
            }
        } else {
            this.mSourceStatus = SourceStatus.ERROR;
            this.mSourceErrorCode = 3009;
            this.mSourceErrorDescription = "RecorderInputSource open error: source not opened.";
        }
        return null;
    }

}
