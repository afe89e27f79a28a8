package com.baidu.speech;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Stand-in for the device microphone: it plays the file named by the system property
 * "standin.speech.audio" (16 kHz, 16-bit mono PCM; a UTF-8 text file is heard as its text by the
 * recognition stand-in). Without that setting, or with a missing file, opening it fails as a
 * microphone that cannot record.
 */
public class MicrophoneInputStream extends FileInputStream {
    public static final String AUDIO_PROPERTY = "standin.speech.audio";

    /** How many milliseconds of audio heard before the open the stream replays; a file has none. */
    private long mills;

    public MicrophoneInputStream() throws FileNotFoundException {
        super(audioPath());
    }

    private static String audioPath() throws FileNotFoundException {
        String path = System.getProperty(AUDIO_PROPERTY);
        if (path == null || path.length() == 0) {
            throw new FileNotFoundException("no microphone audio: " + AUDIO_PROPERTY + " is not set");
        }
        return path;
    }

    public long mills() {
        return mills;
    }

    public void mills(long mills) {
        this.mills = mills;
    }

    public long globalMills() {
        return 0;
    }
}
