package com.lorvario.social.weibo;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 新浪微博授权: the SDK's sign-in handler, and the token that the sign-in gave.
 */
public class WeiboAuth {
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	private final SsoHandler ssoHandler;
	private Oauth2AccessToken accessToken;

	public WeiboAuth(Activity activity) {
		ssoHandler = new SsoHandler(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, "all"));
	}

	public SsoHandler getSsoHandler() {
		return ssoHandler;
	}

	public void setAccessToken(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
