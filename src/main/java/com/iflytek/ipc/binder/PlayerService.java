/*
 * Declares the binder calls of a playback service: registering and unregistering a PlayerListener,
 * starting playback from an Intent, writing a slice of audio bytes and asking whether it is
 * playing.
 */
package com.iflytek.ipc.binder;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.ipc.PlayerListener;

public interface PlayerService extends IInterface {

    public void registerPlayerListener(PlayerListener playerlistener) throws RemoteException;

    public void startPlayback(Intent intent, PlayerListener playerlistener) throws RemoteException;

    public boolean isPlaying() throws RemoteException;

    public void unregisterPlayerListener(PlayerListener playerlistener) throws RemoteException;

    public void writeAudio(Intent intent, byte buffer[], int offset, int length) throws RemoteException;
}
