/*
 * Receives IVivoImeTransfer calls on the implementing side. onTransact checks the token of each
 * incoming parcel and reads the arguments in the order the proxy wrote them. It then calls the
 * subclass's isReady or startTransfer and writes "no exception" followed by the result as 1 or 0.
 * asInterface returns the local object in the same process, and a VivoImeTransferProxy otherwise.
 */
package com.vivo.transfer.ime;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public abstract class VivoImeTransferStub extends Binder implements IVivoImeTransfer {
    private static final String DESCRIPTOR = "com.vivo.transfer.ime.IVivoImeTransfer";

    /**
     * These codes are shared with VivoImeTransferProxy. The two startTransfer overloads need
     * separate codes because their argument layouts differ.
     */
    static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION;

    static final int TRANSACTION_startTransferFd = IBinder.FIRST_CALL_TRANSACTION + 1;

    static final int TRANSACTION_startTransferPath = IBinder.FIRST_CALL_TRANSACTION + 2;

    /**
     * Construct the stub at attach it to the interface.
     */
    public VivoImeTransferStub() {
        // Registering the descriptor lets queryLocalInterface find this object for callers in the
        // same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.vivo.transfer.ime.IVivoImeTransfer interface,
     * generating a proxy if needed.
     */
    public static IVivoImeTransfer asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // A binder from the same process yields the object itself; otherwise calls go through a
        // proxy.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IVivoImeTransfer))) {
            return ((IVivoImeTransfer) iin);
        }
        return new VivoImeTransferProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        switch (code) {
            // Answers the framework's request for the interface name with DESCRIPTOR.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_isReady: {
                // Rejects the parcel if its token differs from DESCRIPTOR, before anything else is
                // read.
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.isReady();
                // The "no exception" marker must come before the result, because the proxy calls
                // readException before readInt.
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_startTransferFd: {
                data.enforceInterface(DESCRIPTOR);
                ParcelFileDescriptor _arg0;
                // Reads the presence flag the proxy wrote. The descriptor is read from the parcel
                // only when the flag is non-zero.
                if ((0 != data.readInt())) {
                    _arg0 = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                ITransferCallback _arg1;
                // The callback binder becomes either the local callback object or a
                // TransferCallbackProxy, or null when no binder was sent.
                _arg1 = TransferCallbackStub.asInterface(data.readStrongBinder());
                boolean result = this.startTransfer(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_startTransferPath: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                // The path is read in the same position the proxy wrote it, ahead of the callback
                // binder.
                _arg0 = data.readString();
                ITransferCallback _arg1;
                _arg1 = TransferCallbackStub.asInterface(data.readStrongBinder());
                boolean result = this.startTransfer(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
