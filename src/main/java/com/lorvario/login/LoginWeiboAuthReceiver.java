/*
 * Takes "access_token" and "expires_in" extras from a broadcast and applies them to the login
 * activity's QQ helper and its Tencent instance. It then requests "oauth2.0/m_me" asynchronously
 * with GET, and the reply goes to a new QqUserInfoCallback.
 */
package com.lorvario.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** QQ授权完成后的广播接收 */
class LoginWeiboAuthReceiver extends BroadcastReceiver {
	final LoginActivity owner;

	LoginWeiboAuthReceiver(final LoginActivity loginActivity) {
		owner = loginActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			Bundle values = intent.getExtras();
			if (values != null) {
				String access_token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				// Nothing happens without a token, or without an initialised qqAuth that holds a
				// Tencent instance.
				if (access_token != null && owner.qqAuth != null
						&& owner.qqAuth.getTencent() != null) {
					owner.qqAuth.getTencent()
							.setAccessToken(access_token, expires_in);
					// The token is stored on both the SDK object and the helper, because later
					// code reads it from either.
					owner.qqAuth.setAccessToken(access_token);
					owner.qqAuth.getTencent()
							.requestAsync("oauth2.0/m_me", null,
									"GET", owner.new QqUserInfoCallback(),
									null);
				}
			}
		}
	}
}
