package com.iflytek.ipc;

import android.os.IInterface;

/**
 * Stand-in for the iFlytek speech service's synthesis progress callback binder; the code only passes it to
 * the service interfaces, so it declares no calls.
 */
public interface ProgressListener extends IInterface {
}
