package com.lorvario.social.auth;

import android.content.Context;

import com.tencent.tauth.Tencent;

/**
 * QQ授权: the Tencent client, and the openid and token that the sign-in gave.
 */
public class QqAuth {
	private static final String APP_ID = "YOUR_QQ_APP_ID";

	Tencent tencent;
	String openId;
	String accessToken;

	public QqAuth(Context context) {
		tencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
	}

	public Tencent getTencent() {
		return tencent;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
