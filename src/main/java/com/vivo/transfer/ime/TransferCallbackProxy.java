/*
 * Sends ITransferCallback calls to a remote binder. Each method writes the interface token and one
 * int into a Parcel, then sends it as a one-way transaction, using a code defined in
 * TransferCallbackStub. No reply parcel is passed, so a call returns without waiting for the
 * receiver, and no result comes back.
 */
package com.vivo.transfer.ime;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class TransferCallbackProxy implements ITransferCallback
{
    private IBinder mRemote;

    TransferCallbackProxy(IBinder remote)
    {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return mRemote;
    }

    /**
     * This string has to match TransferCallbackStub's DESCRIPTOR, or the stub's enforceInterface
     * rejects every call.
     */
    public String getInterfaceDescriptor()
    {
        return "com.vivo.transfer.ime.ITransferCallback";
    }

    @Override
    public void onStart(int error) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        try
        {
            // The token is written first because the stub reads and checks it before reading the
            // int.
            _data.writeInterfaceToken("com.vivo.transfer.ime.ITransferCallback");
            _data.writeInt(error);
            mRemote.transact(TransferCallbackStub.TRANSACTION_onStart, _data, null,
                    IBinder.FLAG_ONEWAY);
        }
        finally
        {
            // Recycling in finally returns the parcel to the pool even when transact throws.
            _data.recycle();
        }
    }

    @Override
    public void onProgress(int progress) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.vivo.transfer.ime.ITransferCallback");
            _data.writeInt(progress);
            mRemote.transact(TransferCallbackStub.TRANSACTION_onProgress, _data, null,
                    IBinder.FLAG_ONEWAY);
        }
        finally
        {
            _data.recycle();
        }
    }

    @Override
    public void onEnd(int error) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.vivo.transfer.ime.ITransferCallback");
            _data.writeInt(error);
            mRemote.transact(TransferCallbackStub.TRANSACTION_onEnd, _data, null,
                    IBinder.FLAG_ONEWAY);
        }
        finally
        {
            _data.recycle();
        }
    }
}
