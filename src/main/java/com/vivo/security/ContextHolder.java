/*
 * Keeps the application context of whatever context it is given, and leaves the field null when
 * given null.
 */
package com.vivo.security;

import android.content.Context;

public class ContextHolder {
    private Context mContext;

    public ContextHolder(Context context) {
        if (null != context) {
            this.mContext = context.getApplicationContext();
        }

    }
}
