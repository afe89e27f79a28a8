package com.iflytek.ipc;

import android.os.IInterface;

/**
 * Stand-in for the iFlytek speech service's playback callback binder; the code only passes it to
 * the service interfaces, so it declares no calls.
 */
public interface PlayerListener extends IInterface {
}
