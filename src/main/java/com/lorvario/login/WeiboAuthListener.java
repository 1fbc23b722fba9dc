/*
 * Completes Weibo OAuth by parsing a token from the result bundle. A valid session is stored on
 * weiboAuth, its uid and token are saved to preferences, and WeiboAuthSuccessRunnable is posted. A
 * null or invalid token, or any exception, posts authFailedRunnable.
 */
package com.lorvario.login;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.lorvario.http.util.UserPreferences;

/** 微博接口回调 */
class WeiboAuthListener extends LoginActivity.WeiboAuthCallback {
	final LoginActivity.SocialAuthHolder owner;

	WeiboAuthListener(final LoginActivity.SocialAuthHolder socialAuthHolder) {
		// The qualified super call supplies the enclosing LoginActivity instance required by the
		// inner base class.
		socialAuthHolder.activity.super();
		owner = socialAuthHolder;
	}

	@Override
	protected void onAuthComplete(Bundle bundle) {
		try {
			Oauth2AccessToken oauth2accesstoken = Oauth2AccessToken
					.parseAccessToken(bundle);
			if (oauth2accesstoken != null && oauth2accesstoken.isSessionValid()) {
				owner.activity.weiboAuth.setAccessToken(oauth2accesstoken);
				UserPreferences.saveWeiboAuth(owner.activity.prefs,
						oauth2accesstoken.getUid(),
						oauth2accesstoken.getToken());
				// The screen name is saved only when the bundle carries "userName"; otherwise the
				// stored value is not touched.
				if (bundle.containsKey("userName")) {
					UserPreferences.setWeiboScreenName(owner.activity.prefs,
							bundle.getString("userName"));
				}
				// Posted to the activity handler so the toast and login run on the handler's
				// thread.
				owner.activity.handler.post(new WeiboAuthSuccessRunnable(this,
						oauth2accesstoken));
			} else {
				owner.activity.handler.post(owner.activity.authFailedRunnable);
			}
		} catch (Exception exception) {
			owner.activity.handler.post(owner.activity.authFailedRunnable);
		}
	}
}
