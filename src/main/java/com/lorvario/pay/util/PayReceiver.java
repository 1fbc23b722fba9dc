/*
 * Passes the pay success broadcast on to a PayListener. register adds this receiver to the given
 * activity for that one action, and onReceive calls onPaySuccess for each matching broadcast.
 */
package com.lorvario.pay.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PayReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {

		String action = intent.getAction();
		// The action is compared first and the listener checked after, so a broadcast that arrives
		// before setPayListener is dropped, not queued.
		if ("com.lorvario.intent.action.INTENT_ACTION_PAY_OK".equals(action) && payListener != null) {
			payListener.onPaySuccess();
		}
	}

	public void register(Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lorvario.intent.action.INTENT_ACTION_PAY_OK");
		// Each call registers the same instance again with the activity's context, under the same
		// single-action filter.
		activity.registerReceiver(this, intentFilter);
	}

	private PayListener payListener;

	public void setPayListener(PayListener payListener) {
		this.payListener = payListener;
	}

	public interface PayListener {

		public void onPaySuccess();
	}
}
