/*
 * Receives ITransferCallback calls on the implementing side. Subclasses supply onStart, onProgress
 * and onEnd, while onTransact unpacks each incoming parcel and calls the matching method.
 * asInterface hands callers either the local object or a TransferCallbackProxy, so callers can use
 * the same interface whether the binder lives in their own process or in another one.
 */
package com.vivo.transfer.ime;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TransferCallbackStub extends Binder implements ITransferCallback
{
    private static final String DESCRIPTOR = "com.vivo.transfer.ime.ITransferCallback";

    /**
     * The three transaction codes are shared with TransferCallbackProxy, so both sides must use
     * the same numbering for each method.
     */
    static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;

    static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 1;

    static final int TRANSACTION_onEnd = IBinder.FIRST_CALL_TRANSACTION + 2;

    /**
     * Construct the stub at attach it to the interface.
     */
    public TransferCallbackStub()
    {
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.vivo.transfer.ime.ITransferCallback interface,
     * generating a proxy if needed.
     */
    public static ITransferCallback asInterface(IBinder obj)
    {
        if ((obj == null))
        {
            return null;
        }
        // In the same process, the local object is returned directly and calls skip parceling; any
        // other binder is wrapped in a new proxy.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ITransferCallback)))
        {
            return ((ITransferCallback) iin);
        }
        return new TransferCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException
    {
        switch (code)
        {
            // Answers the framework's request for the interface name with DESCRIPTOR.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onStart:
            {
                // enforceInterface throws if the caller's token differs from DESCRIPTOR, before
                // the argument is read.
                data.enforceInterface(DESCRIPTOR);
                int error = data.readInt();

                onStart(error);
                // Nothing is written to reply, which matches the proxy's one-way calls that pass
                // no reply parcel.
                return true;
            }
            case TRANSACTION_onProgress:
            {
                data.enforceInterface(DESCRIPTOR);
                int progress = data.readInt();

                onProgress(progress);
                return true;
            }
            case TRANSACTION_onEnd:
            {
                data.enforceInterface(DESCRIPTOR);
                int error = data.readInt();

                onEnd(error);
                return true;
            }
        }
        // Codes this stub does not know are passed to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
