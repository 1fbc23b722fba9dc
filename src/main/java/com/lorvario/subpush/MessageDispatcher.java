/*
 * Endless loop that takes each string from the service's message queue and passes it to every
 * registered remote callback. Any exception is swallowed, so dispatching continues.
 */
package com.lorvario.subpush;

import android.os.RemoteException;
import android.util.Log;

class MessageDispatcher implements Runnable {
	final SubPushService service;

	MessageDispatcher(SubPushService svc) {
		service = svc;
	}

	@Override
	public void run() {
		while (true) {
			try {
				String data = service.messageQueue.take();
				if (data == null)
					continue;
				final int N = service.callbacks.beginBroadcast();
				Log.d("SubPushService", "notifyReceivedJson....  len:" + N+" myPid="+android.os.Process.myPid());
				try {
				for (int i = 0; i < N; i++) {

					try {
						service.callbacks.getBroadcastItem(i).onReceived(data);
					} catch (RemoteException e) {
						// The RemoteCallbackList will take care of removing
						// the dead object for us.
						e.printStackTrace();
					}
				}
				} finally {
					// This must run even when a callback throws, because a broadcast left open
					// makes the next beginBroadcast fail.
					service.callbacks.finishBroadcast();
				}
			} catch (Exception e) {
			}
		}

	}
}
