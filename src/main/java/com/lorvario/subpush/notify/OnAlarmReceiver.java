/*
 * Starts the push service on each alarm. Every start reaches onStartCommand, which queues a new
 * connect.
 */
package com.lorvario.subpush.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvario.subpush.SubPushService;

/**
 * The repeating alarm that OnBootReceiver sets: starts the sub-push service again, so its socket
 * comes back after the system stopped it.
 */
public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, SubPushService.class));
	}
}
