/*
 * Error that ResourceCache throws when a keyboard must be loaded without a context. Constructors
 * taking an id put "resourceId:" and the id at the start of the message.
 */
package com.baidu.input_bbk.model;

public class SoftKeyboardNullError extends Error{

    public SoftKeyboardNullError() {
        super();
    }

    public SoftKeyboardNullError(final int softKeyboardId, final String message) {
        super("resourceId:" + softKeyboardId + message);
    }

    public SoftKeyboardNullError(final int softKeyboardId, final String message,
            final Throwable cause) {
        super("resourceId:" + softKeyboardId + message, cause);
    }

    public SoftKeyboardNullError(final int softKeyboardId, final Throwable cause) {
        super("resourceId:" + softKeyboardId, cause);
    }
}
