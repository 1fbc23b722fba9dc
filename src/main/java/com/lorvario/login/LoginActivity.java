/*
 * Signs the user in with account and password, or through WeChat, QQ or Weibo authorization; every
 * path ends in one server call made by LoginTaskHolder. Password login sends the PasswordDigest
 * result. Third-party login sends the platform's user id and access token as account and password,
 * together with the platform's type. The SDKs answer through onActivityResult, their callbacks and
 * two receivers registered in onCreate. Success stores the user and session and opens
 * HomeActivity; a third-party account without a user goes to LoginConfirmAllInfoActivity; failures
 * become toasts or posts of authFailedRunnable.
 */
package com.lorvario.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.home.HomeActivity;
import com.lorvario.http.common.HttpManager;
import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.http.model.User;
import com.lorvario.http.model.json.UserParser;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.PasswordDigest;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.social.auth.QqAuth;
import com.lorvario.social.util.ResizeLayout;
import com.lorvario.social.weibo.WeiboAuth;
import com.lorvario.social.wxapi.WXShareHelper;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

/**
 * 登录页面: 手机号/账号和密码登录, 或微信、QQ、新浪微博授权登录.
 */
public class LoginActivity extends TJRBaseActionBarActivity {
	EditText accountEdit; // 账号
	EditText passwordEdit; // 密码
	Button loginButton; // 登录
	View bottomView; // 键盘弹出时显示
	BaseDialog loadingDialog;
	SharedPreferences prefs;
	/**
	 * Created with the activity on the main thread; the auth callbacks post their outcomes onto
	 * it.
	 */
	Handler handler = new Handler();
	/**
	 * One shared instance, so onDestroy can remove every pending post of it with a single
	 * removeCallbacks.
	 */
	Runnable authFailedRunnable = new AuthFailedRunnable(this);
	QqAuth qqAuth;
	WeiboAuth weiboAuth;
	private WXShareHelper wxApi;
	/**
	 * Set by WxTokenTask and sent only with weixin-type logins.
	 */
	private String wxUnionId; // 微信授权返回的unionid, 微信登录时带上
	/**
	 * Only one login task and one token task run at a time; starting another cancels the previous
	 * one through AppUtils.cancelTask.
	 */
	private LoginTaskHolder loginTask;
	private WxTokenTask wxTokenTask;
	private BroadcastReceiver wxAuthReceiver = new LoginWxAuthReceiver(this);
	private BroadcastReceiver qqAuthReceiver = new LoginWeiboAuthReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		prefs = UserPreferences.getLocalPreferences(this);

		accountEdit = (EditText) findViewById(R.id.etAccount);
		passwordEdit = (EditText) findViewById(R.id.etPassword);
		loginButton = (Button) findViewById(R.id.btnLogin);
		bottomView = findViewById(R.id.vBottom);

		LoginInputWatcher watcher = new LoginInputWatcher(this);
		accountEdit.addTextChangedListener(watcher);
		passwordEdit.addTextChangedListener(watcher);
		passwordEdit.setOnKeyListener(new LoginEnterKeyListener(this));
		((ResizeLayout) findViewById(R.id.llRoot)).setListen(new KeyboardVisibilityListener(this));

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		// One listener serves all three platform buttons and switches on the view id.
		SocialAuthHolder socialAuth = new SocialAuthHolder();
		findViewById(R.id.btnWeixin).setOnClickListener(socialAuth);
		findViewById(R.id.btnQq).setOnClickListener(socialAuth);
		findViewById(R.id.btnWeibo).setOnClickListener(socialAuth);
		// 注册新账号 and 忘记密码: the phone registration and the password reset, which comes back here
		View.OnClickListener entries = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only tvRegister opens RegisterActivity; any other view with this listener opens
				// LoginPasswordActivity.
				IntentUtil.startActivity(LoginActivity.this,
						v.getId() == R.id.tvRegister ? RegisterActivity.class : LoginPasswordActivity.class, null);
			}
		};
		findViewById(R.id.tvRegister).setOnClickListener(entries);
		findViewById(R.id.tvForgetPassword).setOnClickListener(entries);

		// 微信授权完成后带回code; QQ网页授权完成后带回access_token
		registerAuthReceiver(wxAuthReceiver, "com.lorvario.intent.action.WX_AUTH_LOGGED_IN");
		registerAuthReceiver(qqAuthReceiver, "com.tencent.auth.BROWSER");
	}

	private void registerAuthReceiver(BroadcastReceiver receiver, String action) {
		IntentFilter filter = new IntentFilter(action);
		// From API 33 the flag overload is used, and RECEIVER_NOT_EXPORTED keeps other apps'
		// broadcasts from reaching these receivers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These calls match the two registrations in onCreate; unregistering a receiver that is
		// not registered throws.
		unregisterReceiver(wxAuthReceiver);
		unregisterReceiver(qqAuthReceiver);
		// Drops pending posts of authFailedRunnable so none of them runs after the activity is
		// gone.
		handler.removeCallbacks(authFailedRunnable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SDK的授权页面返回结果
		if (weiboAuth != null) {
			// Results go only to SDK helpers that exist; a helper that was never created never
			// started a request.
			weiboAuth.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
		if (qqAuth != null) {
			qqAuth.getTencent().onActivityResult(requestCode, resultCode, data);
		}
	}

	/** 账号密码登录; the password leaves the device only as its digest, which is also what is saved. */
	void login() {
		String account = accountEdit.getText().toString().trim();
		// Unlike the account, the password is not trimmed, so spaces count as part of it.
		String password = passwordEdit.getText().toString();
		if ("".equals(account)) {
			AppUtils.showToastWithGravity(this, "账号不能为空!", Gravity.CENTER);
			return;
		}
		if ("".equals(password)) {
			AppUtils.showToastWithGravity(this, "密码不能为空!", Gravity.CENTER);
			return;
		}
		// The mb type marks an account-and-password login; LoginTaskHolder treats every other type
		// as third-party.
		startLogin(account, PasswordDigest.encrypt(password), TJrLoginTypeEnum.mb.type());
	}

	/** 第三方授权成功后登录: the uid/openid is the account and the token the password. */
	void thirdPartyLogin(String uid, String accessToken, String type) {
		startLogin(uid, accessToken, type);
	}

	private void startLogin(String account, String password, String type) {
		// A second tap cancels the login still running before a new one starts.
		AppUtils.cancelTask(loginTask);
		loginTask = (LoginTaskHolder) new LoginTaskHolder(account, password, type).executeTask();
	}

	/** 微信授权返回code后, 用code换取access_token再登录 */
	void sendWxAppId(String code) {
		if (wxApi == null) {
			// Created on first use and then reused, as in SocialAuthHolder.
			wxApi = new WXShareHelper(this);
		}
		AppUtils.cancelTask(wxTokenTask);
		wxTokenTask = (WxTokenTask) new WxTokenTask().executeTask(code);
	}

	/** 登录成功: 保存用户, 进入首页 */
	private void onLoggedIn(User user, String sessionid, String account, String password, String type) {
		// The global flag, current user and session are set before the preferences are saved and
		// home opens.
		MainApplication.loginFlag = true;
		getApp().setCurrentUser(user);
		HttpManager.getInstance().setSessionId(sessionid);
		HttpManager.getInstance().setUserInfo(user);
		// 记住用户名和密码, 下次启动时 WelcomeActivity 读取
		UserPreferences.saveUser(prefs, account, password, type, sessionid, user);
		IntentUtil.startActivity(this, HomeActivity.class, null);
		IntentUtil.finishActivity(this);
	}

	/** 登录任务 */
	class LoginTaskHolder extends BaseAsyncTask<Void, Void, String> {
		final LoginActivity activity = LoginActivity.this;
		private final String account;
		private final String password;
		private final String type;
		private Exception error;

		LoginTaskHolder(String account, String password, String type) {
			this.account = account;
			this.password = password;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			// Built once per activity and reused for later attempts.
			if (loadingDialog == null) {
				loadingDialog = new LoginProgressDialogCallback(this, activity);
				loadingDialog.setTitle("登录");
				loadingDialog.setMessage("正在登录,请稍等...");
				loadingDialog.setPositiveText("确定");
				loadingDialog.setNegativeText("取消");
			}
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Runs in the background. The unionid goes only with the weixin type and is null
				// otherwise.
				return UserAccountApi.getInstance().phoneLogin(account, type, password, getApp().getClientId(activity),
						"1", TJrLoginTypeEnum.weixin.type().equals(type) ? wxUnionId : null);
			} catch (Exception e) {
				// The exception is kept for onPostExecute to handle on the main thread, and the
				// result is then null.
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first, whatever the outcome.
			loadingDialog.dismiss();
			if (error != null) {
				HttpErrorHandler.handleError(activity, error);
				return;
			}
			// The fallback text. It is shown when success is false with no msg, when the answer
			// cannot be parsed, when the user id is null or 0, or when a password login succeeds
			// without user and sessionid.
			String msg = "登录失败";
			try {
				JSONObject json = new JSONObject(result);
				if (json.getBoolean("success")) {
					if (JsonParamUtil.hasNonEmptyString(json, "user") && JsonParamUtil.hasNonEmptyString(json, "sessionid")) {
						User user = new UserParser().parse(json.getJSONObject("user"));
						// A user id of null or 0 counts as a failed login even when success is
						// true.
						if (user.getUserId() != null && user.getUserId() != 0) {
							onLoggedIn(user, json.getString("sessionid"), account, password, type);
							return;
						}
					} else if (!TJrLoginTypeEnum.mb.type().equals(type)) {
						// A third-party account the server has no user for yet: the profile is
						// completed (and the user registered) on LoginConfirmAllInfoActivity.
						Bundle b = new Bundle();
						// The third-party id, token and type are handed on under these keys.
						b.putString("userAccount", account);
						b.putString("password", password);
						b.putString("mbEncry", type);
						IntentUtil.startActivity(activity, LoginConfirmAllInfoActivity.class, b);
						IntentUtil.finishActivity(activity);
						return;
					}
				} else if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
					msg = json.getString("msg");
				}
			} catch (Exception e) {
			}
			AppUtils.showToastWithGravity(activity, msg, Gravity.BOTTOM);
		}
	}

	/** 微信: code换取access_token和openid */
	private class WxTokenTask extends BaseAsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// Network call in the background; any failure returns null.
				return wxApi.requestAccessToken(params[0]);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A null or malformed answer, or one without access_token or openid, throws and
				// ends in authFailedRunnable.
				JSONObject json = new JSONObject(result);
				String accessToken = json.getString("access_token");
				String openId = json.getString("openid");
				// Kept for the login that follows, which sends it only with the weixin type.
				wxUnionId = json.has("unionid") ? json.getString("unionid") : null;
				// Saved before the login starts, so it stays saved even if the server login then
				// fails.
				UserPreferences.saveWeixinAuth(prefs, openId, accessToken,
						json.has("refresh_token") ? json.getString("refresh_token") : null);
				thirdPartyLogin(openId, accessToken, TJrLoginTypeEnum.weixin.type());
			} catch (Exception e) {
				handler.post(authFailedRunnable);
			}
		}
	}

	/** 微信、QQ、微博按钮: starts the authorization of that platform. */
	class SocialAuthHolder implements View.OnClickListener {
		final LoginActivity activity = LoginActivity.this;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnWeixin:
				if (wxApi == null) {
					wxApi = new WXShareHelper(activity);
				}
				// WeChat answers with a broadcast carrying the code (LoginWxAuthReceiver)
				wxApi.authorize();
				break;
			case R.id.btnQq:
				if (qqAuth == null) {
					qqAuth = new QqAuth(activity);
				}
				// Asks for the get_user_info scope only. The answer comes through
				// QqAuthResponseHandler, and results from the SDK's own screens return through
				// onActivityResult.
				qqAuth.getTencent().login(activity, "get_user_info", new QqAuthResponseHandler(this));
				break;
			case R.id.btnWeibo:
				if (weiboAuth == null) {
					weiboAuth = new WeiboAuth(activity);
				}
				// The SSO flow comes back through onActivityResult, which hands the result to this
				// same SsoHandler.
				weiboAuth.getSsoHandler().authorize(new WeiboAuthListener(this));
				break;
			default:
				break;
			}
		}
	}

	private void onAuthCancelled() {
		AppUtils.showToastWithGravity(this, "已取消授权", Gravity.BOTTOM);
	}

	/** QQ SDK登录的回调, the answer being the JSON with access_token and openid. */
	abstract class QqJsonCallback implements IUiListener {
		protected abstract void onJsonResult(JSONObject json);

		@Override
		public void onComplete(Object response) {
			// Only a JSONObject answer goes on; any other type counts as an authorization failure.
			if (response instanceof JSONObject) {
				onJsonResult((JSONObject) response);
			} else {
				handler.post(authFailedRunnable);
			}
		}

		@Override
		public void onError(UiError error) {
			handler.post(authFailedRunnable);
		}

		@Override
		public void onCancel() {
			// Cancelling shows its toast directly instead of posting to the handler.
			onAuthCancelled();
		}
	}

	/** 微博SDK授权的回调 */
	abstract class WeiboAuthCallback implements com.sina.weibo.sdk.auth.WeiboAuthListener {
		protected abstract void onAuthComplete(Bundle bundle);

		@Override
		public void onComplete(Bundle values) {
			onAuthComplete(values);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			handler.post(authFailedRunnable);
		}

		@Override
		public void onCancel() {
			onAuthCancelled();
		}
	}

	/** QQ网页授权后查询openid("oauth2.0/m_me")的回调 */
	class QqUserInfoCallback implements IRequestListener {
		final LoginActivity activity = LoginActivity.this;

		@Override
		public void onComplete(JSONObject response, Object state) {
			try {
				// A missing openid throws and is reported like any other failure of this request.
				String openId = response.getString("openid");
				// The openid is set on both the SDK object and QqAuth before the token is read
				// back for saving.
				qqAuth.getTencent().setOpenId(openId);
				qqAuth.setOpenId(openId);
				UserPreferences.saveQqAuth(prefs, openId, qqAuth.getTencent().getAccessToken());
				// Posted to the main-thread handler, as every outcome of this request is.
				handler.post(new QqSdkAuthSuccessRunnable(this));
			} catch (Exception e) {
				handler.post(authFailedRunnable);
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
			// Every transport and parsing error below posts the same failure runnable.
			handler.post(authFailedRunnable);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			handler.post(authFailedRunnable);
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			handler.post(authFailedRunnable);
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e, Object state) {
			handler.post(authFailedRunnable);
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e, Object state) {
			handler.post(authFailedRunnable);
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException e, Object state) {
			handler.post(authFailedRunnable);
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			handler.post(authFailedRunnable);
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			handler.post(authFailedRunnable);
		}
	}
}
