/*
 * Lets the keyboard copy a string to the system clipboard and then put the user's earlier clip
 * back 100 ms later through ClipRestoreTask. init(context) must run first; until then copyText
 * does nothing. The package-private fields are shared with ClipRestoreTask, which clears the
 * canSaveClip guard.
 */
package com.baidu.input_bbk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;

import com.baidu.input_bbk.keyevent.KeyEventResponser;

public class ClipboardHelper {

    private static ClipboardHelper instance;

    ClipboardManager clipboardManager;
    ClipData savedClip;
    /**
     * False from a copy until its restore runs. A second copy inside that window keeps the first
     * saved clip, so the user's own clip is what comes back.
     */
    boolean canSaveClip = true;
    private Handler mHandler;

    public static ClipboardHelper getInstance() {
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    instance = new ClipboardHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The no-argument Handler binds to the calling thread's Looper, so init and copyText must
        // run on a thread that has one.
        mHandler = new Handler();
    }

    public void copyText(String str) {
        if (clipboardManager != null) {
            if (canSaveClip) {
                savedClip = clipboardManager.getPrimaryClip();
            }
            ClipData clipData;
            if (mHandler == null) {
                mHandler = new Handler();
            }
            canSaveClip = false;
            clipData = ClipData.newPlainText("emoji", str);
            clipboardManager.setPrimaryClip(clipData);
            KeyEventResponser.getInstance().onShiftToggle();
            // restore the previous clip shortly afterwards
            mHandler.postDelayed(new ClipRestoreTask(this), 100);
        }
    }
}
