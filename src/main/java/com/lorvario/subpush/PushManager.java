package com.lorvario.subpush;

import android.content.Context;
import android.content.Intent;

import java.util.Observable;

/**
 * The app side of the sub-push service: binds it (SubPushConnection), registers a callback
 * (SubPushCallback) and hands what the service delivers to the observing screens.
 */
public class PushManager extends Observable {

	private static PushManager instance;

	IRemoteService remoteService;
	final IReceivedCallback callback = new SubPushCallback(this);

	private PushManager(Context context) {
		Intent intent = new Intent().setClassName(context, "com.lorvario.subpush.SubPushService");
		context.bindService(intent, new SubPushConnection(this), Context.BIND_AUTO_CREATE);
	}

	public static synchronized PushManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager(context.getApplicationContext());
		}
		return instance;
	}

	/** The bound service, or null until it is connected. */
	public IRemoteService getRemoteService() {
		return remoteService;
	}

	void onReceived(String data) {
		setChanged();
		notifyObservers(data);
	}
}
