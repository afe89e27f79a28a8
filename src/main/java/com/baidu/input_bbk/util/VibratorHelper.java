/*
 * Lazily creates one shared VibratorHelper holding the system Vibrator and plays a short fixed
 * pattern on each vibrate call.
 */
package com.baidu.input_bbk.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {
    private static VibratorHelper instance = null;
    private Vibrator vibrator = null;
    /**
     * Waits 1 ms, then vibrates 25 ms; repeat index -1 plays it once.
     */
    protected long[] pattern = {1, 25};
    private VibratorHelper(Context ctx){
        this.vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
    }
    public static VibratorHelper getInstance(Context ctx){
        // Later calls ignore their context argument.
        if(instance == null){
            instance = new VibratorHelper(ctx);
        }
        return instance;
    }
    public void vibrate() {
        if (vibrator != null)
            vibrator.vibrate(pattern, -1);
    }
}
