/*
 * Receives transfer events: start and end each carry an error code, and progress carries an
 * integer; any call may throw RemoteException.
 */
package com.vivo.transfer.ime;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITransferCallback extends IInterface
{
    public void onProgress(int progress) throws RemoteException;

    public void onStart(int error) throws RemoteException;

    public void onEnd(int error) throws RemoteException;
}
