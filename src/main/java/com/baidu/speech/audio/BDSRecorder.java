/*
 * Reads audio from an input source on a background thread and passes each chunk, its loudness
 * level, an end-of-stream marker and any errors to native callbacks. startRecorder builds a
 * MicrophoneInputSource from the parameter map, opens it and starts a worker thread that keeps
 * reading while mIsRecording is true. stopRecorder clears that flag and joins the worker. The
 * worker closes its source when it exits, so a source is opened and closed on different threads.
 */
package com.baidu.speech.audio;

import android.util.Log;

import com.baidu.speech.core.LogUtil;

import java.io.InputStream;
import java.util.HashMap;

public class BDSRecorder {
    private static final String TAG = "BDSRecorder";
    private static final boolean DEBUG = true;
    private Thread mInputSourceThread;
    /**
     * Shared between the caller and the worker thread. stopRecorder writes it, the worker's loop
     * reads it, and the worker clears it itself on END or ERROR. Being volatile makes a change
     * seen by the loop on its next check.
     */
    volatile boolean mIsRecording;
    private InputStream mInputStream;
    InputSource mInputSource;

    public static BDSRecorder newRecorder() {
        LogUtil.log_d("Init new recorder instance");
        return new BDSRecorder();
    }

    public void prepareRecorder() {
        LogUtil.log_d("MISSING IMPLEMENTATION BDSRecorder: public void prepareRecorder()");
    }

    public void stopRecorder() {
        // Clearing the flag first lets the worker finish its current read and leave the loop. join
        // then waits until the finally block has closed the source. If the wait is interrupted,
        // the thread reference is still dropped.
        this.mIsRecording = false;
        if (this.mInputSourceThread != null) {
            try {
                this.mInputSourceThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.mInputSourceThread = null;
        }
    }

    /**
     * Builds little-endian 16-bit samples from byte pairs; an odd trailing byte is dropped by
     * readSize / 2. For example, bytes 0x34, 0x12 give 0x1234. The low byte is masked with 0xff so
     * its sign does not spread into the high bits, while the high byte keeps the sample's sign.
     */
    protected long computePower(final byte[] audioData, final int readSize) {
        // little-endian 16-bit PCM to samples
        short[] audioShort = new short[readSize / 2];
        for (int i = 0; i < audioShort.length; i++) {
            audioShort[i] = (short) ((audioData[i * 2 + 1] << 8) | audioData[i * 2] & 0xff);
        }
        return computePower(audioShort, audioShort.length);
    }

    /**
     * Takes the root mean square of the even-indexed samples only, using at most 512 of them. A
     * 640-byte chunk gives 320 samples, so packetSize is 160 and samples 0, 2, ..., 318 are used.
     * If each is 100, then t = 1,600,000, t / 160 = 10000 and the power is 100. The division is
     * done on integers before sqrt. A null array or fewer than two samples gives 0.
     */
    private static long computePower(short[] audioData, int readSize) {
        // root mean square over every second sample, at most 512 of them
        long power = 0;
        if (audioData != null) {
            int packetSize = Math.min(readSize / 2, 512);
            if (packetSize > 0) {
                long t = 0;
                for (int i = 0; i < packetSize; i++) {
                    t += audioData[i * 2] * audioData[i * 2];
                }

                power = (long) Math.sqrt(t / packetSize);
            }
        }
        return power;
    }

    //JNI
    native static void pushAudioData(byte[] audioData);
    /**
     * Native side of the callbacks. The worker calls these with chunks, an empty array at end of
     * stream, the computed level, and error codes with their descriptions.
     */
    native static void currentLevel(float level);
    native static void recorderError(int errorCode, String errorDesc);

    /**
     * A MicrophoneInputSource records a constructor failure in its error fields instead of
     * throwing, so the failure is reported here. The source stays in ERROR, which keeps its open()
     * from moving it to OPEN.
     */
    private void initConfig(HashMap params) {
        //initialize the input source, preparing the source inputstream
        this.mInputSource = new MicrophoneInputSource(params);
        if (this.mInputSource != null && this.mInputSource.mSourceErrorCode != 0) {
            //send one error
            recorderError(this.mInputSource.mSourceErrorCode, this.mInputSource.mSourceErrorDescription);
        }
    }

    public void startRecorder(final HashMap params) {
        Log.d(TAG, "startRecorder");
        // A start call while a recording is running is ignored. The flag is set before the source
        // is built, so a second call made during setup is also ignored.
        if (this.mIsRecording == true) {
            return;
        }
        this.mIsRecording = true;
        this.initConfig(params);
        startRecorderHelper();
    }

    private void startRecorderHelper() {
        if (this.mInputSource == null) {
            return;
        }
        this.mInputSource.open();
        // If open did not reach OPEN, the flag is reset and the error is reported, and no worker
        // thread is started.
        if (this.mInputSource.mSourceStatus != InputSource.SourceStatus.OPEN) {
            this.mIsRecording = false;
            recorderError(this.mInputSource.mSourceErrorCode, this.mInputSource.mSourceErrorDescription);
            return;
        }
        // The worker closes this captured reference in finally. That way it closes the exact
        // source it read from, even if mInputSource has since been replaced.
        final InputSource source = this.mInputSource;
        this.mInputSourceThread = new Thread() {
            @Override public void run() {
                try {
                    if (mInputSource.mSourceStatus == InputSource.SourceStatus.OPEN) {
                        while (mIsRecording) {
                            byte[] audioData = mInputSource.read();
                            // An empty or null read is handled by the source's status. END sends
                            // an empty array as the end marker, and ERROR reports the source's
                            // code. Any other status, such as a live microphone with no data yet,
                            // waits 20 ms and reads again.
                            if (audioData == null || audioData.length <= 0) {
                                switch (mInputSource.mSourceStatus) {
                                    case END:
                                        //recorder finish stream
                                        mIsRecording = false;
                                        //sending message for audio data end
                                        pushAudioData(new byte[0]);
                                        break;
                                    case ERROR:
                                        //error exception
                                        mIsRecording = false;
                                        //sending message for the error
                                        recorderError(mInputSource.mSourceErrorCode, mInputSource.mSourceErrorDescription);
                                        break;
                                    default:
                                        //check one time audio data per 20ms
                                        Thread.sleep(20);
                                        break;
                                }
                            } else {
                                //deliver the audio data
                                pushAudioData(audioData);
                                //compute the value
                                float level = computePower(audioData, audioData.length);
                                //report the current level
                                currentLevel(level);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from a read or from sleep, including InterruptedException, is
                    // reported under code 3000.
                    recorderError(3000, e.getMessage());
                } finally {
                    source.close();
                    // Only clears the field if no newer source has been stored in the meantime.
                    if (mInputSource == source) {
                        mInputSource = null;
                    }
                }
            }
        };
        // Set again right before start so the loop runs on its first check, even if the flag was
        // cleared during open.
        this.mIsRecording = true;
        this.mInputSourceThread.start();
    }

}
