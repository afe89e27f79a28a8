/*
 * Declares the binder calls of a synthesis service: registering and unregistering a
 * ProgressListener, asking whether it is speaking, and writing audio bytes. It also has three ways
 * to start synthesis from an Intent, which differ only in the callback they take: a
 * ResultListener, a SynthesizerCallback or a ProgressListener.
 */
package com.iflytek.ipc.binder;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.ipc.ProgressListener;
import com.iflytek.ipc.ResultListener;
import com.iflytek.ipc.SynthesizerCallback;

public interface SynthesizerService extends IInterface {

    public void registerProgressListener(ProgressListener progresslistener) throws RemoteException;

    public void startSynthesizing(Intent intent, ResultListener resultlistener) throws RemoteException;

    public boolean isSpeaking() throws RemoteException;

    public void unregisterProgressListener(ProgressListener progresslistener) throws RemoteException;

    public void writeAudio(Intent intent, byte buffer[], int offset, int length) throws RemoteException;

	public void startSynthesizingWithCallback(Intent intent,
			SynthesizerCallback callback) throws RemoteException;

	public void startSynthesizingWithProgress(Intent public_intent,
			ProgressListener progresslistener) throws RemoteException;

}
