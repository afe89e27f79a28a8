/*
 * Remote contract for starting a transfer from a file descriptor or a path, reporting through a
 * callback, and checking readiness; each call returns a boolean.
 */
package com.vivo.transfer.ime;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IVivoImeTransfer extends IInterface
{
    public boolean startTransfer(ParcelFileDescriptor socketFile, ITransferCallback callback) throws RemoteException;

    public boolean startTransfer(String path, ITransferCallback callback) throws RemoteException;

    public boolean isReady() throws RemoteException;
}
