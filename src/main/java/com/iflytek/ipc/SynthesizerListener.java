/*
 * Defines the callbacks a speech synthesis service sends across a binder: speaking started, paused
 * and resumed, buffer and speaking progress, and generic events carrying a string or a Bundle.
 * Stub is the receiving side. It registers itself under the interface name, and onTransact turns
 * each numbered transaction into a call of the matching method, reading the arguments from the
 * parcel in the order the sender wrote them.
 */
package com.iflytek.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SynthesizerListener extends IInterface {

    public void onBufferProgress(int i) throws RemoteException;

    public void onEvent(int i, int j, int k, String s) throws RemoteException;

    public void onEventBundle(int i, int j, int k, Bundle bundle) throws RemoteException;

    public void onSpeakBegin() throws RemoteException;

    public void onSpeakPaused() throws RemoteException;

    public void onSpeakProgress(int i, int j, int k) throws RemoteException;

    public void onSpeakResumed() throws RemoteException;

    public static abstract class Stub extends Binder implements SynthesizerListener {

        public Stub() {
            // Ties this binder to the interface name, so queryLocalInterface in the same process
            // returns this object directly.
            attachInterface(this, "com.iflytek.speech.SynthesizerListener");
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 to 7 map to the callbacks, and none of them writes anything to reply; unknown
         * codes go to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // It answers a descriptor query with the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.iflytek.speech.SynthesizerListener");
                    return true;
                case 1:
                    // Each case first checks the parcel's interface token against the name and
                    // throws if it differs.
                    data.enforceInterface("com.iflytek.speech.SynthesizerListener");
                    onSpeakBegin();
                    return true;
                case 2:
                    data.enforceInterface("com.iflytek.speech.SynthesizerListener");
                    onSpeakPaused();
                    return true;
                case 3:
                    data.enforceInterface("com.iflytek.speech.SynthesizerListener");
                    onSpeakResumed();
                    return true;
                case 4:
                    data.enforceInterface("com.iflytek.speech.SynthesizerListener");
                    onBufferProgress(data.readInt());
                    return true;
                case 5:
                    data.enforceInterface("com.iflytek.speech.SynthesizerListener");
                    onSpeakProgress(data.readInt(), data.readInt(), data.readInt());
                    return true;
                case 6:
                    data.enforceInterface("com.iflytek.speech.SynthesizerListener");
                    onEvent(data.readInt(), data.readInt(), data.readInt(), data.readString());
                    return true;
                case 7:
                    data.enforceInterface("com.iflytek.speech.SynthesizerListener");
                    onEventBundle(data.readInt(), data.readInt(), data.readInt(),
                            data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    break;
            }
            return true;
        }

    }

}
