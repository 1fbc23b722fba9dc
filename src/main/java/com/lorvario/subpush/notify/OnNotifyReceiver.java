/*
 * Logs the notify_model_json extra and the application context for broadcasts with the
 * message-arrived action; other actions are ignored.
 */
package com.lorvario.subpush.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class OnNotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.lorvario.notify.action.MESSAGE_ARRIVED")) {
			Log.d("SubPushService", "OnNotifyReceiver....json:" + intent.getStringExtra("notify_model_json") + "  Application:" + context.getApplicationContext());
		}
	}

}
