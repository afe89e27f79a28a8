/*
 * A checked exception that carries an integer error code beside the usual message and cause. The
 * code can be replaced after construction, and it is printed as an "ErrorCode = N" line before any
 * stack trace written through either printStackTrace overload.
 */
package com.vivo.security;

import java.io.PrintStream;
import java.io.PrintWriter;

public class JVQException extends Exception {
    private int mErrorCode;
    /**
     * This package uses 520 for internal failures, for example a failed init in
     * SecurityInitializer, and 501 for rejected or undecodable input in SecurityHelper.
     */
    protected static final int INTERNAL_ERROR_CODE = 520;
    protected static final int INVALID_PARAMS_CODE = 501;

    public JVQException(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public JVQException(String message, int errorCode) {
        super(message);
        this.mErrorCode = errorCode;
    }

    public JVQException(Throwable cause, int errorCode) {
        super(cause);
        this.mErrorCode = errorCode;
    }

    public JVQException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.mErrorCode = errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }

    @Override
    public void printStackTrace(PrintStream stream) {
        stream.println("ErrorCode = " + this.getErrorCode());
        super.printStackTrace(stream);
    }

    @Override
    public void printStackTrace(PrintWriter writer) {
        writer.println("ErrorCode = " + this.getErrorCode());
        super.printStackTrace(writer);
    }
}
