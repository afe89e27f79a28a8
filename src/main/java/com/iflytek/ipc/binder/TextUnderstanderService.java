/*
 * Declares the binder calls TextUnderstander makes: registering a TextUnderstanderListener,
 * starting understanding from an Intent with that listener, and asking whether understanding is in
 * progress.
 */
package com.iflytek.ipc.binder;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.ipc.TextUnderstanderListener;

public interface TextUnderstanderService extends IInterface {

    public void registerUnderstanderListener(TextUnderstanderListener understanderListener) throws RemoteException;

    public void startUnderstandingWithListener(Intent intent, TextUnderstanderListener understanderListener) throws RemoteException;
    
    public boolean isUnderstanding() throws RemoteException;
}
