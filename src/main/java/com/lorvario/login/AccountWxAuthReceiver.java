/*
 * Receives the broadcast sent after WeChat authorization on the account screen and hands its
 * "wx_code" extra to the owner's request method. A null intent or a missing extra is ignored.
 */
package com.lorvario.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvario.util.AppUtils;

/** 微信授权完成后的广播接收 */
class AccountWxAuthReceiver extends BroadcastReceiver {
	final AccountManageActivity owner;

	AccountWxAuthReceiver(final AccountManageActivity loginActivity) {
		owner = loginActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppUtils.logMessage(2, "------------mWXAuthLoginReceiver----------------intent=" + intent);
		if (intent != null) {
			String code = intent.getStringExtra("wx_code");
			if (code != null)
				owner.sendAccountWxAppIdRequest(code);
		}
	}
}
