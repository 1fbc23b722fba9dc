/*
 * Wraps the Weibo SDK's SsoHandler. authorize starts the sign-in; on a valid token, it binds the
 * Weibo account to the user given at construction on a new thread and passes the server's answer
 * to the listener. SDK errors and cancels also go to the listener. getSsoHandler hands the same
 * handler to callers.
 */
package com.lorvario.social.weibo;

import android.app.Activity;
import android.os.Bundle;

import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 新浪微博授权: the SDK's sign-in handler and the token that the sign-in gave; for a signed-in
 * user, authorize binds the Weibo account to them and tells the listener the bind's answer.
 */
public class WeiboAuth {
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	/** Told how signing in with Weibo and binding the account went. */
	public interface WeiboAuthListener {
		void onWeiboAuthCancelled(String url, String accessToken, String expiresTime);

		void onEmptyCallback(String url, String accessToken);

		void onBindResultRelay(String openId, String accessToken, String userName, String responseText);

		void onRefreshRequestRelay();
	}

	private final SsoHandler ssoHandler;
	private Oauth2AccessToken accessToken;
	private final User user;
	private final WeiboAuthListener listener;

	public WeiboAuth(Activity activity) {
		// Leaves user and listener null; authorize uses both in its callbacks, so an instance made
		// here is meant for getSsoHandler and setAccessToken.
		this(activity, null, null);
	}

	public WeiboAuth(Activity activity, User user, WeiboAuthListener listener) {
		ssoHandler = new SsoHandler(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, "all"));
		this.user = user;
		this.listener = listener;
	}

	public SsoHandler getSsoHandler() {
		return ssoHandler;
	}

	public void setAccessToken(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** Signs in with Weibo, then binds the account. */
	public void authorize() {
		ssoHandler.authorize(new com.sina.weibo.sdk.auth.WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				final Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				// A missing or invalid token is reported as an empty callback with null arguments,
				// and no bind is tried.
				if (token == null || !token.isSessionValid()) {
					listener.onEmptyCallback(null, null);
					return;
				}
				accessToken = token;
				// The bind request goes over the network, so it runs on its own thread;
				// onBindResultRelay is therefore called off the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String response = null;
						try {
							response = UserCenterApi.getInstance().addBindAccount(String.valueOf(user.getUserId()),
									TJrLoginTypeEnum.sinawb.type(), token.getToken(), token.getUid(), "", "");
						} catch (Exception e) {
						}
						// Called whether or not the request worked; response stays null when
						// addBindAccount threw.
						listener.onBindResultRelay(token.getUid(), token.getToken(), null, response);
					}
				}).start();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				// An SDK error reports a bind result with every argument null, which a listener
				// can tell apart from a finished bind by the null openId.
				listener.onBindResultRelay(null, null, null, null);
			}

			@Override
			public void onCancel() {
				listener.onWeiboAuthCancelled(null, null, null);
			}
		});
	}
}
