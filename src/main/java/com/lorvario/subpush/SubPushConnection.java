/*
 * Handles the binding to the remote push service. On connect it wraps the binder as
 * IRemoteService, stores it in PushManager.remoteService and registers PushManager.callback, so
 * pushed data flows back in. Disconnection is only logged.
 */
package com.lorvario.subpush;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

class SubPushConnection implements ServiceConnection {
	final PushManager service;

	SubPushConnection(PushManager service) {
		this.service = service;
	}

	public void onServiceConnected(ComponentName className, IBinder boundService) {
		Log.d("SubPushService", "onServiceConnected.......name:" + className + "  service="
				+ boundService);
		this.service.remoteService = IRemoteService.RemoteServiceStub.asInterface(boundService);
		try {
			// A RemoteException here is ignored, which leaves the service bound but with no
			// callback registered.
			this.service.remoteService.registerCallback(this.service.callback);
		} catch (RemoteException e) {
		}
	}

	public void onServiceDisconnected(ComponentName className) {
		Log.d("SubPushService", "onServiceDisconnected.......name:" + className);
	}
}
