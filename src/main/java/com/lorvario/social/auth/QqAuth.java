/*
 * Runs QQ sign-in through the Tencent SDK and, for a signed-in app user, binds the QQ account to
 * that user. authorize shows a progress dialog and starts the SDK login. startAuthRequest then
 * asks QQ for the user on a worker thread, and BaseListener takes the reply, closes the dialog and
 * posts the bind on another thread before passing the answer to the listener. The login callback,
 * the request and the bind all share openId and accessToken, which must be set before the request.
 * Errors reach LoginHandler as message 0.
 */
package com.lorvario.social.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ授权: signs in with the QQ SDK (OAuthResponseHandler keeps the openid and token), then asks
 * QQ for the user (AuthRequest) and, for a signed-in user, binds that QQ account to them; the
 * listener hears the bind's answer.
 */
public class QqAuth {
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private static final String SCOPE = "get_user_info";

	/** Told how binding the QQ account went. */
	public interface QqAuthListener {
		void onBindResult(String openId, String accessToken, String userName, String responseText);

		void onRefreshRequested();
	}

	final Context context;
	final User user;
	final QqAuthListener listener;
	Tencent tencent;
	/** The SDK's request side (the same client). */
	final Tencent pluginManager;
	final SharedPreferences preferences;
	final LoginHandler handler = new LoginHandler(this);
	/** The scope that a login (and its retry) asks for. */
	String loginRequest = SCOPE;
	int loginCount;
	String openId;
	String accessToken;
	private ProgressDialog progress;

	public QqAuth(Context context) {
		this(context, null, null);
	}

	/**
	 * user and listener may be null, as with the one-argument constructor. In that case a
	 * successful reply only closes the dialog and binds nothing.
	 */
	public QqAuth(Context context, User user, QqAuthListener listener) {
		this.context = context;
		this.user = user;
		this.listener = listener;
		// The client is given the application context rather than the screen's.
		tencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
		pluginManager = tencent;
		preferences = context.getSharedPreferences("qq_auth", Context.MODE_PRIVATE);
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

	/** A token the browser sign-in gave. */
	public void saveToken(String token) {
		accessToken = token;
	}

	/** The openid that belongs to the saved token. */
	public void updateOpenId(String id) {
		openId = id;
	}

	/** Signs in through the QQ SDK. */
	public void authorize() {
		showProgress("登录中,请稍等...");
		startLogin(loginRequest);
	}

	void startLogin(String scope) {
		// The SDK login needs an Activity. From any other context no login starts, and the
		// progress dialog stays up until the user cancels it.
		if (context instanceof android.app.Activity) {
			tencent.login((android.app.Activity) context, scope, new OAuthResponseHandler(this));
		}
	}

	/** Asks QQ for the signed-in user, off the main thread. */
	void startAuthRequest() {
		Bundle params = new Bundle();
		// Uses whatever openId and accessToken are set at this moment, so the login callback or
		// the setters must run first.
		params.putString("access_token", accessToken);
		params.putString("openid", openId);
		// Runs on a new thread so the network call stays off the main thread.
		new Thread(new AuthRequestRunnable(new AuthRequest(this, params))).start();
	}

	void showProgress(String message) {
		// Close any earlier dialog first, so at most one is ever showing.
		dismissProgress();
		// Indeterminate and cancelable, so the back key can dismiss it.
		progress = ProgressDialog.show(context, null, message, true, true);
	}

	void dismissProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next dismiss does nothing.
		progress = null;
	}

	/** Drops the dialog and the client when the screen goes. */
	public void release() {
		dismissProgress();
		// Drop pending LoginHandler messages so none are handled after the screen goes.
		handler.removeCallbacksAndMessages(null);
	}

	/** One request to QQ with its parameters. */
	static class AuthRequest {
		final QqAuth owner;
		final Bundle params;

		AuthRequest(QqAuth owner, Bundle params) {
			this.owner = owner;
			this.params = params;
		}
	}

	/**
	 * The SDK's answers: a JSON reply goes to onSuccess (here, the QQ user: their account is bound
	 * for the signed-in user); an error or a cancel ends with the progress closed.
	 */
	class BaseListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// Replies that are not JSON are treated like errors and go to the handler as message
			// 0.
			if (response instanceof JSONObject) {
				onSuccess((JSONObject) response);
			} else {
				handler.sendEmptyMessage(0);
			}
		}

		@Override
		public void onError(UiError error) {
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onCancel() {
			// A cancel only closes the dialog; no message is sent.
			dismissProgress();
		}

		protected void onSuccess(JSONObject json) {
			// optString gives an empty string when nickname is missing.
			final String name = json.optString("nickname");
			dismissProgress();
			// Without both a user and a listener there is nothing to bind, so it stops after
			// closing the dialog.
			if (user == null || listener == null) {
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					String response = null;
					try {
						// The bind is a network call, so it runs on its own thread. The qq login
						// type, the current token and the openid identify the account.
						response = UserCenterApi.getInstance().addBindAccount(String.valueOf(user.getUserId()),
								TJrLoginTypeEnum.qq.type(), accessToken, openId, "", name);
					} catch (Exception e) {
					}
					// The listener is called on this worker thread, not the main thread. response
					// is null when the bind call threw.
					listener.onBindResult(openId, accessToken, name, response);
				}
			}).start();
		}
	}
}
