/*
 * Sends IVivoImeTransfer calls to a remote binder as synchronous transactions. Each call writes
 * the interface token and its arguments, then waits for the reply. It rethrows any exception the
 * remote side reported, and reads an int as the boolean result. The argument layout for each
 * transaction must match the reading order in VivoImeTransferStub.onTransact.
 */
package com.vivo.transfer.ime;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

class VivoImeTransferProxy implements IVivoImeTransfer {
    private IBinder mRemote;

    VivoImeTransferProxy(IBinder remote) {
        mRemote = remote;
    }

    public String getInterfaceDescriptor() {
        return "com.vivo.transfer.ime.IVivoImeTransfer";
    }

    @Override
    public boolean isReady() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean result;
        try {
            _data.writeInterfaceToken("com.vivo.transfer.ime.IVivoImeTransfer");
            // Flag 0 makes the call synchronous, so transact blocks until the remote side has
            // filled the reply.
            mRemote.transact(VivoImeTransferStub.TRANSACTION_isReady, _data, _reply, 0);
            // readException rethrows an exception recorded by the remote side before the result
            // int is read.
            _reply.readException();
            // Any non-zero int means true, matching the stub's writing of 1 or 0.
            result = _reply.readInt() != 0;
        } finally {
            // Both parcels are recycled in finally, so they are returned to the pool even when
            // transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public boolean startTransfer(ParcelFileDescriptor socketFile,
            ITransferCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean result;
        try {
            _data.writeInterfaceToken("com.vivo.transfer.ime.IVivoImeTransfer");
            // A 1/0 presence flag comes before the descriptor, so the stub knows whether to read
            // one; a null socketFile is sent as just the 0.
            if ((socketFile != null)) {
                _data.writeInt(1);
                socketFile.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // The callback travels as a binder, and null is allowed; the stub turns a null binder
            // back into a null callback.
            _data.writeStrongBinder((callback != null) ? callback.asBinder()
                    : null);
            mRemote.transact(VivoImeTransferStub.TRANSACTION_startTransferFd, _data, _reply, 0);
            _reply.readException();
            result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public boolean startTransfer(String file, ITransferCallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean result;
        try {
            _data.writeInterfaceToken("com.vivo.transfer.ime.IVivoImeTransfer");
            // The path is written as a string, and a null path is carried to the stub as null.
            _data.writeString(file);
            _data.writeStrongBinder((callback != null) ? callback.asBinder()
                    : null);
            mRemote.transact(VivoImeTransferStub.TRANSACTION_startTransferPath, _data, _reply, 0);
            _reply.readException();
            result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

}
