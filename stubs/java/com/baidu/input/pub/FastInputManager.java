package com.baidu.input.pub;

import android.content.Context;

/**
 * Stand-in for the native engine's fast-input helper, which turns a fast-input entry into the text
 * to show. The stand-in core already puts the final text into such entries, so nothing is left to
 * resolve but the kind.
 */
public class FastInputManager {
    public FastInputManager(Context context) {
    }

    public void parseFastInputCoreString(CoreString cs) {
        if (cs != null && cs.isCsFastInput()) {
            cs.kind = CoreString.KIND_NORMAL;
        }
    }
}
