package com.iflytek.business.speech;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Callbacks of a recognition session, sent by the speech service across processes.
 */
public interface RecognitionListener extends IInterface
{
	void onGrammarResult(int type, String grammar, int errorCode) throws RemoteException;

	void onInit() throws RemoteException;

	void onRecordStart() throws RemoteException;

	void onSpeechStart() throws RemoteException;

	void onSpeechEnd() throws RemoteException;

	void onRecordEnd() throws RemoteException;

	void onVolumeGet(int volume) throws RemoteException;

	void onError(int errorCode) throws RemoteException;

	void onResult(RecognizerResult result) throws RemoteException;

	void onPartialResult(RecognizerResult result) throws RemoteException;

	void onEnd(Intent intent) throws RemoteException;

	/**
	 * Receiving side of RecognitionListener. Codes 1 to 11 and the read order in each case must match
	 * the sender, or arguments land in the wrong parameters.
	 */
	public static abstract class Stub extends Binder implements RecognitionListener
	{
		private static final String DESCRIPTOR = "com.iflytek.business.speech.RecognitionListener";
		static final int TRANSACTION_onGrammarResult = 1;
		static final int TRANSACTION_onInit = 2;
		static final int TRANSACTION_onRecordStart = 3;
		static final int TRANSACTION_onSpeechStart = 4;
		static final int TRANSACTION_onSpeechEnd = 5;
		static final int TRANSACTION_onRecordEnd = 6;
		static final int TRANSACTION_onVolumeGet = 7;
		static final int TRANSACTION_onError = 8;
		static final int TRANSACTION_onResult = 9;
		static final int TRANSACTION_onPartialResult = 10;
		static final int TRANSACTION_onEnd = 11;

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. Returns the local object itself when the binder lives in
		 * this process and implements the interface. Otherwise returns a Proxy that forwards calls
		 * across processes.
		 */
		public static RecognitionListener asInterface(IBinder obj)
		{
			if(obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return iin != null && iin instanceof RecognitionListener?(RecognitionListener)iin:new Proxy(obj);
			}
		}

		public IBinder asBinder()
		{
			return this;
		}

		/**
		 * Every handled code checks the descriptor first. A mismatched token raises SecurityException
		 * before any argument is read.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch(code)
			{
				case TRANSACTION_onGrammarResult:
					data.enforceInterface(DESCRIPTOR);
					// Read order is int, string, int, and the sender must write in that order.
					this.onGrammarResult(data.readInt(), data.readString(), data.readInt());
					return true;
				case TRANSACTION_onInit:
					data.enforceInterface(DESCRIPTOR);
					this.onInit();
					return true;
				case TRANSACTION_onRecordStart:
					data.enforceInterface(DESCRIPTOR);
					this.onRecordStart();
					return true;
				case TRANSACTION_onSpeechStart:
					data.enforceInterface(DESCRIPTOR);
					this.onSpeechStart();
					return true;
				case TRANSACTION_onSpeechEnd:
					data.enforceInterface(DESCRIPTOR);
					this.onSpeechEnd();
					return true;
				case TRANSACTION_onRecordEnd:
					data.enforceInterface(DESCRIPTOR);
					this.onRecordEnd();
					return true;
				case TRANSACTION_onVolumeGet:
					data.enforceInterface(DESCRIPTOR);
					this.onVolumeGet(data.readInt());
					return true;
				case TRANSACTION_onError:
					data.enforceInterface(DESCRIPTOR);
					this.onError(data.readInt());
					return true;
				case TRANSACTION_onResult:
					data.enforceInterface(DESCRIPTOR);
					RecognizerResult result;
					// A zero flag means the sender passed null, and no RecognizerResult follows in the
					// parcel.
					if(data.readInt() != 0) {
						result = RecognizerResult.CREATOR.createFromParcel(data);
					} else {
						result = null;
					}

					this.onResult(result);
					return true;
				case TRANSACTION_onPartialResult:
					data.enforceInterface(DESCRIPTOR);
					RecognizerResult partialResult = null;
					if(data.readInt() != 0) {
						partialResult = RecognizerResult.CREATOR.createFromParcel(data);
					}

					this.onPartialResult(partialResult);
					return true;
				case TRANSACTION_onEnd:
					data.enforceInterface(DESCRIPTOR);
					Intent intent = null;
					// The Intent uses the same flag scheme: zero gives onEnd a null.
					if(data.readInt() != 0) {
						intent = Intent.CREATOR.createFromParcel(data);
					}

					this.onEnd(intent);
					return true;
				// It replies with the descriptor without calling any callback.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Sending side: writes each call into a parcel in the order onTransact reads it and hands it
		 * to the remote binder, one way.
		 */
		static class Proxy implements RecognitionListener
		{
			private final IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			public IBinder asBinder()
			{
				return mRemote;
			}

			private void send(int code, Parcel data) throws RemoteException
			{
				try {
					mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			private Parcel start()
			{
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			private Parcel start(Parcelable p)
			{
				Parcel data = start();
				if(p != null) {
					data.writeInt(1);
					p.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				return data;
			}

			public void onGrammarResult(int type, String grammar, int errorCode) throws RemoteException
			{
				Parcel data = start();
				data.writeInt(type);
				data.writeString(grammar);
				data.writeInt(errorCode);
				send(TRANSACTION_onGrammarResult, data);
			}

			public void onInit() throws RemoteException
			{
				send(TRANSACTION_onInit, start());
			}

			public void onRecordStart() throws RemoteException
			{
				send(TRANSACTION_onRecordStart, start());
			}

			public void onSpeechStart() throws RemoteException
			{
				send(TRANSACTION_onSpeechStart, start());
			}

			public void onSpeechEnd() throws RemoteException
			{
				send(TRANSACTION_onSpeechEnd, start());
			}

			public void onRecordEnd() throws RemoteException
			{
				send(TRANSACTION_onRecordEnd, start());
			}

			public void onVolumeGet(int volume) throws RemoteException
			{
				Parcel data = start();
				data.writeInt(volume);
				send(TRANSACTION_onVolumeGet, data);
			}

			public void onError(int errorCode) throws RemoteException
			{
				Parcel data = start();
				data.writeInt(errorCode);
				send(TRANSACTION_onError, data);
			}

			public void onResult(RecognizerResult result) throws RemoteException
			{
				send(TRANSACTION_onResult, start(result));
			}

			public void onPartialResult(RecognizerResult result) throws RemoteException
			{
				send(TRANSACTION_onPartialResult, start(result));
			}

			public void onEnd(Intent intent) throws RemoteException
			{
				send(TRANSACTION_onEnd, start(intent));
			}
		}
	}
}
