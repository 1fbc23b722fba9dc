/*
 * Receives the broadcast sent after WeChat authorization on the login screen and passes its
 * "wx_code" extra to sendWxAppId. A null intent or a missing extra is ignored.
 */
package com.lorvario.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvario.util.AppUtils;

/** 微信授权完成后的广播接收 */
class LoginWxAuthReceiver extends BroadcastReceiver {
	final LoginActivity owner;

	LoginWxAuthReceiver(final LoginActivity loginActivity) {
		owner = loginActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppUtils.logMessage(2, "------------mWXAuthLoginReceiver----------------intent=" + intent);
		if (intent != null) {
			String code = intent.getStringExtra("wx_code");
			if (code != null)
				owner.sendWxAppId(code);
		}
	}
}
