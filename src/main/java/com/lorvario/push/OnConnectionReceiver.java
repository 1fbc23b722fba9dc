/*
 * Starts SubPushService whenever a connection broadcast arrives, whatever its action.
 */
package com.lorvario.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvario.subpush.SubPushService;

/**
 *连接中断或成功的广播
 */
public class OnConnectionReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("SubPushService", "OnConnectionReceiver....getAction="+intent.getAction());
		// If the service is already running, this calls its onStartCommand again instead of
		// creating a second instance.
		context.startService(new Intent(context, SubPushService.class));
	}
}
