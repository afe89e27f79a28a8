/*
 * Reads audio bytes in chunks of up to 512 from one of four places: a file, a class-path resource,
 * an asset, or a stream returned by a static method. open resolves mAudioFilePath through
 * createMicrophoneInputStream and moves the status from NOTOPEN to OPEN or to ERROR. read returns
 * a copy of each chunk and marks END when the stream is exhausted, and close releases the stream
 * and marks CLOSED. Failures in open, read and close are recorded in the status, code and
 * description fields instead of being thrown.
 */
package com.baidu.speech.audio;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileInputSource extends InputSource {

    private static final int RECORDER_BUFFER_SIZE = 512;
    /**
     * path or link of the audio file to read
     */
     protected String mAudioFilePath;

    private InputStream mFileHandler;

    public FileInputSource() {

    }

    public InputStream createMicrophoneInputStream(String fileOrLinkName) {
        String className, methodName;
        InputStream fileStream = null;
        try {
            if (fileOrLinkName.startsWith("res://")) {
                String path = fileOrLinkName.replaceFirst("res://", "");
                path = path.replaceFirst("/", "");
                fileStream = getClass().getResourceAsStream("/" + path);
            } else if (fileOrLinkName.startsWith("asset://")) {
                String path = fileOrLinkName.replaceFirst("asset://", "");
                path = path.replaceFirst("/", "");
                fileStream = getClass().getResourceAsStream("/assets/" + path);
            } else if (fileOrLinkName.startsWith("#")) {
                // For "#pkg.Src.open()", group 1 is "pkg.Src" and group 2 is "open". The named
                // method is invoked with no arguments on a null target, so it must be static and
                // take no parameters. If the pattern does not match, the stream stays null.
                Pattern p = Pattern.compile("^#(.*)[#.](.*?)\\(");
                Matcher m = p.matcher(fileOrLinkName);
                if (m.find()) {
                    className = m.group(1);
                    methodName = m.group(2);
                    try {
                        fileStream = (InputStream) Class.forName(className).getMethod(methodName).invoke(null);
                    } catch (Exception e) {
                        throw new Exception("invoke " + fileOrLinkName + " failed", e);
                    }
                }
            } else {
                fileStream = new FileInputStream(fileOrLinkName);
            }
        } catch (Exception e) {
            // Every failure, checked or not, is wrapped with the path and rethrown without a
            // throws clause.
            throw sneakyThrow(new Exception(", file: " + fileOrLinkName, e));
        }
        return fileStream;
    }

    @Override
    protected void open() {
        // Opening is allowed only from NOTOPEN; any other status becomes ERROR with code 3008. An
        // empty or null path returns and leaves NOTOPEN, so the next read reports code 3009.
        if (this.mSourceStatus != SourceStatus.NOTOPEN) {
            this.mSourceStatus = SourceStatus.ERROR;
            this.mSourceErrorCode =3008;  //sdk open file play error
            this.mSourceErrorDescription = "FileInputSource open error: file still openning.";
        } else {
            if (this.mAudioFilePath == null || this.mAudioFilePath.equals("")) {
                //nothing to open without a path
                return;
            }
            try {
                this.mFileHandler = this.createMicrophoneInputStream(this.mAudioFilePath);
                // A missing resource or an unmatched "#" path yields null, and this line turns it
                // into an open failure.
                if (this.mFileHandler == null) {
                    throw new IOException("no stream for " + this.mAudioFilePath);
                }
                this.mSourceStatus = SourceStatus.OPEN;
            } catch (Exception e) {
                this.mFileHandler = null;
                this.mSourceStatus = SourceStatus.ERROR;
                this.mSourceErrorCode = 3008;
                this.mSourceErrorDescription = "FileInputSource open error: " + e.getMessage();
            }
        }
    }

    @Override
    protected void close() {
        // CLOSED is set first and is replaced by ERROR 3010 only if closing throws. The handle is
        // dropped in either case.
        this.mSourceStatus = SourceStatus.CLOSED;
        try {
            if (this.mFileHandler != null) {
                this.mFileHandler.close();
                this.mFileHandler = null;
            }
        } catch (IOException e)  {
            this.mSourceStatus = SourceStatus.ERROR;
            this.mSourceErrorCode =3010;  //sdk stop file play error
            this.mSourceErrorDescription = "FileInputSource close error: " + e.getMessage();
        } finally {
            this.mFileHandler = null;
        }
    }

    @Override
    protected byte[] read() {
        // Only the bytes actually read are copied out. A read of 0 or -1 marks END and returns
        // null, and reading when the source is not OPEN marks ERROR 3009.
        if (this.mSourceStatus == SourceStatus.OPEN) {
            try {
                byte[] fileBuffer = new byte[RECORDER_BUFFER_SIZE];
                int readSize = this.mFileHandler.read(fileBuffer, 0, fileBuffer.length);
                if (readSize > 0) {
                    byte[] audioData = new byte[readSize];
                    System.arraycopy(fileBuffer, 0, audioData, 0, readSize);
                    return audioData;
                }
                //end of the file
                this.mSourceStatus = SourceStatus.END;
            } catch (IOException e) {
                this.mSourceStatus = SourceStatus.ERROR;
                this.mSourceErrorCode = 3009;
                this.mSourceErrorDescription = "FileInputSource read error: " + e.getMessage();
            }
        } else {
            this.mSourceStatus = SourceStatus.ERROR;
            this.mSourceErrorCode = 3009;
            this.mSourceErrorDescription = "FileInputSource open error: source not opened.";
        }
        return null;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing checks it at run time and the original exception is
        // thrown unchanged. The RuntimeException return type is never produced; it only lets
        // callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

}
