/*
 * Worker task that logs the user id, then opens the push connection, passing the service as both
 * context and message callback.
 */
package com.lorvario.subpush;

import android.util.Log;

import com.lorvario.subpush.connection.SubPushClient;

class ConnectRunnable implements Runnable {
	final SubPushService service;

	ConnectRunnable(SubPushService svc) {
		service = svc;
	}

	@Override
	public void run() {
		Log.d("SubPushService", "ThreadManager....run" + " userId:" + service.userId);
		SubPushClient.getInstance().connect(service, service);

	}
}
