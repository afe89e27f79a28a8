/*
 * Builds an audio source in its constructor from the recorder's parameter map. An empty file path
 * selects the microphone stream. Otherwise the path selects a static-method stream, a resource, an
 * asset or a plain file. open only marks the source OPEN unless the constructor failed, read
 * returns copies of chunks of up to 640 bytes, and close releases the stream. isRecorder chooses
 * between the microphone error codes (3001, 3006, 3007) and the file codes (3008, 3009, 3010). It
 * also decides whether an empty read ends the stream.
 */
package com.baidu.speech.audio;

import android.text.TextUtils;

import com.baidu.speech.MicrophoneInputStream;
import com.baidu.speech.core.BDSParamBase;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MicrophoneInputSource extends InputSource {

    private final int READ_SIZE = 640;
    /**
     * path or link of the audio file to read; empty means the microphone
     */
    protected String mAudioFilePath;

    private InputStream mInputStream;

    /**
     * Set to true before the microphone stream is created, so a failure while creating it is
     * reported as 3001 rather than 3008.
     */
    private boolean isRecorder = false;

    public MicrophoneInputSource(HashMap params) {
        //initialize with the bds param list
        try {
            // All three keys must be present with these parameter types. A missing key or a wrong
            // type throws here, and the catch below records it as an error.
            float package_duration = ((BDSParamBase.BDSFloatParam) params.get("mic_package_duration.float")).iValue;
            String mic_file_path = (String) (((BDSParamBase.BDSObjectParam) params.get("mic_audio_file_path.string")).iValue);
            String mic_audio_mills = (String) (((BDSParamBase.BDSObjectParam) params.get("mic_audio_mills.string")).iValue);
            Long mills = null;
            // An empty value skips the adjustment. A value that is not a number throws
            // NumberFormatException and is caught below.
            if (!TextUtils.isEmpty(mic_audio_mills)) {
                mills = Long.parseLong(mic_audio_mills);
            }

            this.mAudioFilePath = mic_file_path;

            if (this.mAudioFilePath == null || this.mAudioFilePath.equals("")) {
                //no file path given: read from the real microphone
                this.isRecorder = true;
                MicrophoneInputStream is = new MicrophoneInputStream();
                // Starts from the stream's global value and subtracts the time elapsed since the
                // given timestamp, never going below zero. For example, 3000 with a timestamp 1200
                // ms old becomes 1800, and the same 3000 with a timestamp 5000 ms old becomes 0.
                is.mills(is.globalMills());
                if (null != mills) {
                    long spent = System.currentTimeMillis() - mills;
                    is.mills(Math.max(0, is.mills() - spent));
                }
                this.mInputStream = is;
            } else if (mic_file_path.startsWith("#")) {
                String className, methodName;
                Pattern p = Pattern.compile("^#(.*)[#.](.*?)\\(");
                Matcher m = p.matcher(mic_file_path);
                // Parsed the same way as in FileInputSource. If there is no match, mInputStream
                // stays null and the first read reports "inputstream is null.".
                if (m.find()) {
                    className = m.group(1);
                    methodName = m.group(2);
                    try {
                        this.mInputStream = (InputStream) Class.forName(className).getMethod(methodName).invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new IOException(e + "");
                    }
                }
                this.isRecorder = false;
            } else if (mic_file_path.startsWith("res://")) {
                mic_file_path = mic_file_path.replaceFirst("res://", "");
                mic_file_path = mic_file_path.replaceFirst("/", "");
                this.mInputStream = getClass().getResourceAsStream("/" + mic_file_path);
                this.isRecorder = false;
            } else if (mic_file_path.startsWith("asset://")||mic_file_path.startsWith("assets://")) {
                mic_file_path = mic_file_path.replaceFirst("^assets?://", "");
                mic_file_path = mic_file_path.replaceFirst("/", "");
                this.mInputStream = getClass().getResourceAsStream("/assets/" + mic_file_path);
                this.isRecorder = false;
            } else {
                this.mInputStream = new FileInputStream(mic_file_path);
                this.isRecorder = false;
            }
        } catch (Exception e) {
            // A message containing "permission" maps to 9001. Otherwise the code is 3001 if the
            // failure happened after the microphone was chosen, and 3008 if not.
            if (e.getMessage().contains("permission")) {
                this.mSourceErrorCode = 9001;
            } else {
                this.mSourceErrorCode = (this.isRecorder) ? 3001 : 3008;
            }
            this.mSourceStatus = SourceStatus.ERROR;
            this.mSourceErrorDescription = "startRecording failed! " + e.getMessage();
        }

    }

    @Override
    protected void open() {
        // The stream was already created in the constructor, so this only changes the status. An
        // earlier ERROR is kept.
        if (this.mSourceStatus != SourceStatus.ERROR) {
            this.mSourceStatus = SourceStatus.OPEN;
        }
    }

    @Override
    protected void close() {
        // CLOSED is set first and is replaced by ERROR only if closing throws, with 3007 for the
        // microphone and 3010 otherwise.
        this.mSourceStatus = SourceStatus.CLOSED;
        try {
            if (this.mInputStream != null) {
                this.mInputStream.close();
                this.mInputStream = null;
            }
        } catch (Exception e) {
            this.mSourceStatus = SourceStatus.ERROR;
            this.mSourceErrorCode = (this.isRecorder) ? 3007 : 3010;
            this.mSourceErrorDescription = "startRecording failed! " + e.getMessage();
        } finally {
            this.mInputStream = null;
        }
    }

    @Override
    protected byte[] read() {
        if (this.mSourceStatus == SourceStatus.OPEN) {
            if (this.mInputStream != null) {
                byte[] is_buffer = new byte[READ_SIZE];
                try {
                    int readSize = this.mInputStream.read(is_buffer, 0, is_buffer.length);
                    if (readSize > 0) {
                        byte[] audioData = new byte[readSize];
                        System.arraycopy(is_buffer, 0, audioData, 0, readSize);
                        return audioData;
                    } else {
                        // For the microphone, an empty read leaves the status OPEN, so BDSRecorder
                        // waits and reads again. For any other source, an empty read means end of
                        // data.
                        if (!this.isRecorder) {
                            this.mSourceStatus = SourceStatus.END;
                        }
                    }

                } catch (Exception e) {
                    // Read failures use code 3006 for the microphone and 3009 for other sources.
                    this.mSourceStatus = SourceStatus.ERROR;
                    this.mSourceErrorCode = (this.isRecorder) ? 3006 : 3009;
                    this.mSourceErrorDescription = e.getMessage();
                }
            } else {
                this.mSourceStatus = SourceStatus.ERROR;
                this.mSourceErrorCode = (this.isRecorder) ? 3006 : 3009;
                this.mSourceErrorDescription = "inputstream is null.";
            }
        } else {
            this.mSourceStatus = SourceStatus.ERROR;
            this.mSourceErrorCode = (this.isRecorder) ? 3006 : 3009;
            this.mSourceErrorDescription = "InputSource open error: source not opened.";
        }
        return null;
    }

}
