/*
 * Defines a Binder interface with one call, onReceived, which carries a string from the holder of
 * a proxy to the object that extends ReceivedCallbackStub. ReceivedCallbackStub.asInterface wraps
 * a remote IBinder in ReceivedCallbackProxy, which writes the descriptor token and the string into
 * a Parcel and sends transaction code 1. The stub's onTransact checks that token, reads the string
 * back in the same order and calls the subclass's onReceived. Both sides must agree on the
 * descriptor string and the code for a call to match.
 */
package com.lorvario.subpush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 回调函数，供客户端处理接收到的数据
 */
public interface IReceivedCallback extends IInterface {
	public void onReceived(String data) throws RemoteException;

	public static abstract class ReceivedCallbackStub extends Binder implements IReceivedCallback {

		private static class ReceivedCallbackProxy implements IReceivedCallback {
			private IBinder remote;

			ReceivedCallbackProxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public void onReceived(String data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.lorvario.subpush.IReceivedCallback");
					_data.writeString(data);
					// Flag 0 makes the call wait for the reply, so readException on the next line
					// can rethrow an exception raised by the remote onReceived.
					remote.transact(1, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		public ReceivedCallbackStub() {
			attachInterface(this, "com.lorvario.subpush.IReceivedCallback");
		}

		public static IReceivedCallback asInterface(IBinder remote) {
			if (remote == null) {
				return null;
			}
			IInterface local = remote.queryLocalInterface("com.lorvario.subpush.IReceivedCallback");
			// A binder from this same process returns the stub itself here, so the call skips
			// Parcel marshalling entirely.
			if ((local != null) && ((local instanceof IReceivedCallback))) {
				return (IReceivedCallback) local;
			}
			return new ReceivedCallbackProxy(remote);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case 1598968902:
				reply.writeString("com.lorvario.subpush.IReceivedCallback");
				return true;
			case 1:
				data.enforceInterface("com.lorvario.subpush.IReceivedCallback");
				String _new_jsonData = data.readString();
				onReceived(_new_jsonData);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
