/*
 * Defines the two callbacks, a result or an error code, that a text understanding service sends
 * across a binder. Stub is the receiving side: after checking the interface token, it dispatches
 * transaction 1 to onResult and transaction 2 to onError.
 */
package com.iflytek.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TextUnderstanderListener extends IInterface {
    void onResult(UnderstanderResult understanderResult) throws RemoteException;

    /**
     * Fired when understand has error.
     */
    void onError(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements TextUnderstanderListener {
        private static final String DESCRIPTOR = "com.iflytek.speech.TextUnderstanderListener";
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // The sender writes an int flag first; nonzero means an UnderstanderResult
                    // follows and is rebuilt from the parcel, and zero passes null.
                    onResult(0 != data.readInt() ? UnderstanderResult.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt());
                    return true;
                default:
                    // Other codes fall back to Binder, which answers standard system transactions
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
