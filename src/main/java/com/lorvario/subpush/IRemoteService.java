/*
 * Defines the Binder interface a client uses to subscribe to channels and to register or
 * unregister an IReceivedCallback. The proxy methods marshal their arguments under codes 1, 2 and
 * 3. RemoteServiceStub.onTransact reads them back in the same order, rebuilds callbacks from
 * strong binders through ReceivedCallbackStub.asInterface and calls the subclass implementation.
 * Callbacks travel as binders rather than objects, so the implementing side receives a
 * ReceivedCallbackProxy unless both ends share a process.
 */
package com.lorvario.subpush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 服务端接口：订阅，回调函数注册，注销回调
 */
public interface IRemoteService extends IInterface {
	public int subscribe(String channels) throws RemoteException;

	public void registerCallback(IReceivedCallback callback) throws RemoteException;

	public void unregisterCallback(IReceivedCallback callback) throws RemoteException;

	public static abstract class RemoteServiceStub extends Binder implements IRemoteService {

		private static class RemoteServiceProxy implements IRemoteService {
			private IBinder remote;

			RemoteServiceProxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public int subscribe(String channels) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				int _result = 0;
				try {
					_data.writeInterfaceToken("com.lorvario.subpush.IRemoteService");
					_data.writeString(channels);
					remote.transact(1, _data, _reply, 0);
					// The reply holds the exception header first and then the int, the same order
					// in which case 1 of onTransact writes them.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void registerCallback(IReceivedCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.lorvario.subpush.IRemoteService");
					// A null callback is sent as a null binder; on the receiving side asInterface
					// then returns null, so the implementation gets null as its argument.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					remote.transact(2, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void unregisterCallback(IReceivedCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.lorvario.subpush.IRemoteService");
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					remote.transact(3, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		public RemoteServiceStub() {
			attachInterface(this, "com.lorvario.subpush.IRemoteService");
		}

		public static IRemoteService asInterface(IBinder remote) {
			if (remote == null) {
				return null;
			}
			IInterface local = remote.queryLocalInterface("com.lorvario.subpush.IRemoteService");
			// When the binder lives in this process, queryLocalInterface returns the stub itself,
			// so calls reach the object directly without a Parcel round trip.
			if ((local != null) && ((local instanceof IRemoteService))) {
				return (IRemoteService) local;
			}
			return new RemoteServiceProxy(remote);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case 1598968902:
				reply.writeString("com.lorvario.subpush.IRemoteService");
				return true;
			case 1:
				data.enforceInterface("com.lorvario.subpush.IRemoteService");

				String _arg0 = data.readString();
				int _result = subscribe(_arg0);
				reply.writeNoException();
				// The result is written only after writeNoException, which is the order the
				// proxy's subscribe expects when it reads the reply.
				reply.writeInt(_result);
				return true;
			case 2:
				data.enforceInterface("com.lorvario.subpush.IRemoteService");

				IReceivedCallback _arg01 = IReceivedCallback.ReceivedCallbackStub
						.asInterface(data.readStrongBinder());
				registerCallback(_arg01);
				reply.writeNoException();
				return true;
			case 3:
				data.enforceInterface("com.lorvario.subpush.IRemoteService");

				IReceivedCallback _arg0_1 = IReceivedCallback.ReceivedCallbackStub
						.asInterface(data.readStrongBinder());
				unregisterCallback(_arg0_1);
				reply.writeNoException();
				return true;
			}
			// Codes this switch does not handle go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
