/*
 * Receives strings pushed through the Binder callback, logs them and passes them to
 * PushManager.onReceived on the thread that delivered the transaction.
 */
package com.lorvario.subpush;

import android.os.RemoteException;
import android.util.Log;

class SubPushCallback extends IReceivedCallback.ReceivedCallbackStub {
	final PushManager service;

	SubPushCallback(PushManager service) {
		this.service = service;
	}

	public void onReceived(String data) throws RemoteException {
		Log.d("SubPushService", "mCallback IReceivedCallback.......回调数据:" + data);
		this.service.onReceived(data);
	}
}
