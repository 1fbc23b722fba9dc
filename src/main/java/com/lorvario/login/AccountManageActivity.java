/*
 * Shows the user's login account and a list of the other account types, and binds or unbinds
 * Weibo, QQ and WeChat accounts. onCreate reads the stored login type, sets up the list adapter
 * and starts LoadAccountsTask. Its parsed server reply fills the adapter and sets boundAccount,
 * and then refreshAccountText redraws the header. Authorization results come in through listener
 * callbacks, two broadcast receivers and onActivityResult; WeChat runs code → WxTokenTask →
 * WxUserInfoTask → BindTask → onBindResult. Each task kind lives in one field, an earlier instance
 * is cancelled before a new one starts, and most outcomes are sent to the shared handler as
 * integer message codes.
 */
package com.lorvario.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.login.account.AccountInfo;
import com.lorvario.login.account.AccountParser;
import com.lorvario.login.adapter.AccountManageAdapter;
import com.lorvario.social.auth.QqAuth;
import com.lorvario.util.AppUtils;
import com.lorvario.social.view.TJRTAuthView;
import com.lorvario.social.weibo.WeiboAuth;
import com.lorvario.social.wxapi.WXShareHelper;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.ui.callback.ActionCallback;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManageActivity extends TJRBaseActionBarSwipeBackActivity implements QqAuth.QqAuthListener,
		WeiboAuth.WeiboAuthListener, ActionCallback {
	/**
	 * Type string of the account used to log in. parseBoundAccounts compares each server entry
	 * against it, so the matching entry goes to boundAccount instead of into the list.
	 */
	private String loginType;
	private SharedPreferences prefs;
	private ListView accountList;
	User user;
	/**
	 * Entry that bind and unbind results update. Every result path checks it for null before
	 * changing it.
	 */
	AccountInfo userAccount;
	private Handler handler = new AccountManageHandler(this);
	AccountManageAdapter accountAdapter;
	private TextView accountText;
	private ImageView iconView;
	WeiboAuth weiboAuth;
	QqAuth qqAuth;
	private Intent resultIntent;
	/**
	 * Cancelled on back press and before the phone binding screen opens.
	 */
	AsyncTask<String, Void, Map<String, Object>> loginTask;
	private AccountParser accountParser;
	/**
	 * Server entry whose type equals loginType. refreshAccountText uses it when no screen name is
	 * stored locally.
	 */
	private AccountInfo boundAccount;
	private LoadAccountsTask loadAccountsTask;
	private UnbindTask unbindTask;
	WXShareHelper wxApi;
	/**
	 * Registered in onCreate for the WX_AUTH_LOGGED_IN action and unregistered in onDestroy, so
	 * the two calls must stay paired.
	 */
	private BroadcastReceiver loginReceiver = new AccountWxAuthReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manage);
		// Both receivers are registered before any authorization flow can start, and onDestroy
		// unregisters both.
		registerAuthReceiver();
		registerReceiver(loginReceiver, new IntentFilter("com.lorvario.intent.action.WX_AUTH_LOGGED_IN"));

		resultIntent = getIntent();
		prefs = UserPreferences.getLocalPreferences(this);
		// Defaults to "" when absent, so loginType is never null and the loginType.equals call in
		// parseBoundAccounts cannot throw.
		loginType = prefs.getString("mbEncry", "");
		AppUtils.logMessage(2, "type is " + this.loginType);
		// A stored value equal to the key string itself is normalized to the mb type, so later
		// comparisons against TJrLoginTypeEnum values match.
		if ("mbEncry".equals(loginType)) {
			loginType = TJrLoginTypeEnum.mb.type();
		}
		user = getApp().getCurrentUser();

		accountParser = new AccountParser();

		accountText = (TextView) this.findViewById(R.id.cur_account);
		iconView = (ImageView) this.findViewById(R.id.ic_phone);
		// Stays hidden only until refreshAccountText makes it visible just below.
		iconView.setVisibility(View.GONE);

		accountList = (ListView) this.findViewById(R.id.lvList);
		accountAdapter = new AccountManageAdapter(this);
		accountList.setAdapter(accountAdapter);

		accountList.setOnItemClickListener(new AccountItemClickListener(this));
		// At this point boundAccount is still null, so the header shows only locally stored names
		// until the server reply triggers a second refresh.
		refreshAccountText();
		loadAccounts();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A pending action of 3 reloads the account list. The value is reset to 0 afterwards, so
		// each request is used up by a single resume.
		switch (getApp().getPendingAction()) {
		case 3:
			loadAccounts();
			break;
		default:
			break;
		}
		getApp().setPendingAction(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loginReceiver);
		if (authReceiver != null) {
			unregisterAuthReceiver();
		}
	}

	/**
	 * Picks the header text by loginType. For Weibo, QQ and WeChat, the screen name in prefs wins,
	 * then boundAccount.screenName, then the bare label. Example: loginType qq, empty stored QQ
	 * name, boundAccount.screenName "abc" gives "QQ账户:abc".
	 */
	private void refreshAccountText() {
		String account = UserPreferences.getUserAccount(prefs);
		// The icon is shown for every type; the phone branch keeps whatever image the layout set.
		iconView.setVisibility(View.VISIBLE);
		if ("mbEncry".equals(loginType) || TJrLoginTypeEnum.mb.type().equals(loginType)) {
			// Phone login shows the user name joined to the stored account when both exist.
			// Otherwise, if boundAccount has a screen name, it shows the user name followed by
			// boundAccount.accountId.
			if (user.getName() != null && !"".equals(user.getName()) && account != null) {
				accountText.setText(user.getName() + account);
			} else if (boundAccount != null) {
				if (!TextUtils.isEmpty(boundAccount.screenName)) {
					accountText.setText(user.getName() + boundAccount.accountId);
				} else {
					accountText.setText("手机账号:" + user.getName());
				}
			} else {
				accountText.setText("手机账号:" + user.getName());
			}

		} else if (TJrLoginTypeEnum.sinawb.type().equals(loginType)) {
			// Clears any foreground bitmap so the type's background drawable can be seen.
			iconView.setImageBitmap(null);
			iconView.setBackgroundResource(R.drawable.ic_manager_wb);
			String screenName = UserPreferences.getWeiboScreenName(prefs);
			if (screenName != null && !screenName.equals("")) {
				accountText.setText("新浪微博:" + screenName);
			} else {
				if (boundAccount != null) {
					if (!TextUtils.isEmpty(boundAccount.screenName)) {
						accountText.setText("新浪微博:" + boundAccount.screenName);
					} else {
						accountText.setText("新浪微博");
					}
				} else {
					accountText.setText("新浪微博");
				}
			}
		} else if (TJrLoginTypeEnum.qq.type().equals(loginType)) {
			iconView.setImageBitmap(null);
			iconView.setBackgroundResource(R.drawable.ic_manager_qq);
			String screenName = UserPreferences.getQqScreenName(prefs);
			AppUtils.logMessage(Log.VERBOSE, "screenName is " + screenName);
			if (screenName != null && !screenName.equals("")) {
				accountText.setText("QQ账户:" + screenName);
			} else {
				if (boundAccount != null) {
					AppUtils.logMessage(Log.VERBOSE, "mUserAccount screenName is " + boundAccount.screenName);
					if (!TextUtils.isEmpty(boundAccount.screenName)) {
						accountText.setText("QQ账户:" + boundAccount.screenName);
					} else {
						accountText.setText("QQ账户");
					}
				} else {
					accountText.setText("QQ账户");
				}
			}
		} else if (TJrLoginTypeEnum.weixin.type().equals(loginType)) {
			iconView.setImageBitmap(null);
			iconView.setBackgroundResource(R.drawable.ic_manager_wx);
			String screenName = UserPreferences.getWeixinScreenName(prefs);
			if (screenName != null && !screenName.equals("")) {
				accountText.setText("微信账户:" + screenName);
			} else {
				if (boundAccount != null) {
					if (!TextUtils.isEmpty(boundAccount.screenName)) {
						accountText.setText("微信账户:" + boundAccount.screenName);
					} else {
						accountText.setText("微信账户");
					}
				} else {
					accountText.setText("微信账户");
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to each SDK object that exists. Either may be null, and only the SDK
		// that started the request will handle it.
		if (weiboAuth != null) {
			weiboAuth.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
		if (qqAuth != null) {
			qqAuth.getTencent().onActivityResult(requestCode, resultCode, data);
		}
	}

	public void loadAccounts() {
		// The previous load task goes to AppUtils.cancelTask before the field is replaced, so only
		// the newest task is tracked.
		AppUtils.cancelTask(loadAccountsTask);
		loadAccountsTask = (LoadAccountsTask) new LoadAccountsTask().executeTask(new String[0]);
	}

	public void unbindAccount(String type, String openId) {
		AppUtils.cancelTask(unbindTask);
		// Parameters are passed in the order type, openId. sendUnbind reads them back in reverse
		// order for delBindAccount.
		unbindTask = (UnbindTask) new UnbindTask().executeTask(new String[] { type, openId });
	}

	@Override
	public void onBackPressed() {
		AppUtils.cancelTask(loginTask);
		// Returns result code 536 with the intent this activity was started with.
		setResult(536, resultIntent);
		super.onBackPressed();
	}

	@Override
	public void onAction(String pos, Object data) {
		String token = (String) data;
		if (pos != null && "2".equals(pos)) {
			unbindAccount(TJrLoginTypeEnum.sinawb.type(), token);
		} else if (pos != null && "3".equals(pos)) {
			unbindAccount(TJrLoginTypeEnum.qq.type(), token);
		} else if (pos != null && "4".equals(pos)) {
			unbindAccount(TJrLoginTypeEnum.weixin.type(), token);
		} else {
			AppUtils.cancelTask(loginTask);
			Bundle bundle = new Bundle();
			bundle.putString("jumpType", "updateBindPhone");
			bundle.putString("register_phone", userAccount.accountId);
			IntentUtil.startActivity(this, BindPhoneActivity.class, bundle);
		}

	}
	
	/**
	 * Opens TJRTAuthView with a client id, scope list, target and callback URI. AuthReceiver
	 * listens for the com.tencent.auth.BROWSER action that carries the resulting token.
	 */
	final void startQqAuthorize() {
		Intent intent = new Intent(this, TJRTAuthView.class);
		intent.putExtra("client_id", "YOUR_QQ_APP_ID");
		intent.putExtra("scope",
				"get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album");
		intent.putExtra("target", "_self");
		intent.putExtra("callback", "tencentauth://auth.qq.com");
		startActivity(intent);
	}
	
	private AuthReceiver authReceiver;

	private void registerAuthReceiver() {
		authReceiver = new AuthReceiver();
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("com.tencent.auth.BROWSER");
		registerReceiver(authReceiver, myFilter);
	}
	
	private void unregisterAuthReceiver(){
		unregisterReceiver(authReceiver);
	}

	/**
	 * Only acts when access_token is present and a qqAuth with a Tencent instance exists. It then
	 * stores the token on both and posts 13; any other broadcast is ignored.
	 */
	public class AuthReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String access_token = bundle.getString("access_token");
				String expires_in = bundle.getString("expires_in");
				if (access_token != null && qqAuth != null && qqAuth.getTencent() != null) {
					qqAuth.getTencent().setAccessToken(access_token, expires_in);
					qqAuth.saveToken(access_token);
					handler.sendEmptyMessage(13);
				}
			}
		}

	}
	
	/**
	 * Every SDK error callback goes to reportAuthFailure, and a completed request goes to
	 * handleAuthResult.
	 */
	class QqRequestListener implements IRequestListener {

		@Override
		public void onComplete(JSONObject response, Object arg1) {
			handleAuthResult(response, arg1);
		}

		@Override
		public void onIOException(IOException arg0, Object arg1) {
			reportAuthFailure();
		}

		@Override
		public void onMalformedURLException(MalformedURLException arg0, Object arg1) {
			reportAuthFailure();
		}

		@Override
		public void onJSONException(JSONException arg0, Object arg1) {
			reportAuthFailure();
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0, Object arg1) {
			reportAuthFailure();
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0, Object arg1) {
			reportAuthFailure();

		}

		@Override
		public void onUnknowException(Exception arg0, Object arg1) {
			reportAuthFailure();

		}

		@Override
		public void onHttpStatusException(HttpStatusException arg0, Object arg1) {
			reportAuthFailure();

		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException arg0, Object arg1) {
			reportAuthFailure();
		}
		
		/**
		 * Posts -6 first on every path. A missing "openid" posts 10. A present one is stored on
		 * the Tencent object, on qqAuth and in prefs with the current access token, then 11 is
		 * posted. release runs last because the token is read from getTencent() just before it.
		 * Any exception, such as a null response, posts 10.
		 */
		protected void handleAuthResult(JSONObject response, Object arg1) {
			handler.sendEmptyMessage(-6);
			String openId = null;
			try {
				if(response.has("openid"))
					openId = response.getString("openid");
				if (openId == null) {
					handler.sendEmptyMessage(10);
				}else{
					qqAuth.getTencent().setOpenId(openId);
					qqAuth.updateOpenId(openId);
					UserPreferences.saveQqAuth(prefs, openId, qqAuth.getTencent().getAccessToken());
					handler.sendEmptyMessage(11);
					qqAuth.release();
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(10);
			}
		}
		
		/**
		 * Posts 10 before -6, the reverse of the order handleAuthResult uses.
		 */
		private void reportAuthFailure() {
			handler.sendEmptyMessage(10);
			handler.sendEmptyMessage(-6);
		}

	};

	@Override
	public void onWeiboAuthCancelled(String url, String access_token, String expires_time) {
		AppUtils.showToastWithGravity(this, "你已取消微博绑定!", Gravity.BOTTOM);
	}


	@Override
	public void onRefreshRequested() {
		// Posts message 1 to the handler; onRefreshRequestRelay also comes here.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onEmptyCallback(String url, String access_token) {
	}

	@Override
	public void onBindResult(final String openId, final String accessToken, final String userName, String responseText) {
		if (responseText == null) {
			handler.sendEmptyMessage(0);
		} else {
			try {
				JSONObject jsonObj = new JSONObject(responseText);
				if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")) {
					if (jsonObj.getBoolean("success")) {
						if (userAccount != null) {
							userAccount.screenName = userName;
							userAccount.bound = true;
							userAccount.accountId = openId;
							userAccount.accessToken = accessToken;
							AppUtils.showToastWithGravity(this, "绑定成功!", Gravity.CENTER);
							handler.sendEmptyMessage(1);
						}
					} else {
						String msg = "绑定失败!";
						if (JsonParamUtil.hasNonEmptyString(jsonObj, "msg")) {
							msg = jsonObj.getString("msg");
						}
						AppUtils.showToastWithGravity(this, msg, Gravity.CENTER);
						handler.sendEmptyMessage(1);
					}
				}
			} catch (Exception ex) {
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	@Override
	public void onBindResultRelay(final String openId, final String accessToken, final String userName, String responseText){
		// Forwards to onBindResult with the same arguments.
		onBindResult(openId, accessToken, userName, responseText);
	}
	
	@Override
	public void onRefreshRequestRelay(){
		onRefreshRequested();
	}

	private BindTask bindTask;
	private WxTokenTask wxTokenTask;
	private WxUserInfoTask wxUserInfoTask;

	/**
	 * Starts the WeChat code-for-token exchange. Any running token task is replaced first.
	 */
	void sendAccountWxAppIdRequest(String code) {
		AppUtils.cancelTask(wxTokenTask);
		wxTokenTask = (WxTokenTask) new WxTokenTask().executeTask(new String[] { code });
	}

	private void loadWxUserInfo(WXShareHelper wxApi, String openId, String accessToken) {
		AppUtils.cancelTask(wxUserInfoTask);
		wxUserInfoTask = (WxUserInfoTask) new WxUserInfoTask(wxApi, openId, accessToken).executeTask(new String[0]);
	}

	/**
	 * err is written on the worker thread in fetchWxToken and read in handleTokenResult, which
	 * runs after it on the UI thread.
	 */
	private class WxTokenTask extends BaseAsyncTask {
		private Exception err;

		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchWxToken((String[]) params);
		}

		@Override
		protected void onPostExecute(Object e) {
			handleTokenResult((String) e);
		}

		protected String fetchWxToken(String... params) {
			String result = null;
			try {
				result = wxApi.requestAccessToken(params[0]);
			} catch (Exception e) {
				err = e;
			}
			return result;
		}

		/**
		 * An exception is first reported through HttpErrorHandler, and the null result then also
		 * shows a toast. On success the progress dialog is left open because WxUserInfoTask
		 * continues the flow.
		 */
		protected void handleTokenResult(String result) {
			if (err != null) {
				HttpErrorHandler.handleError(AccountManageActivity.this, err);
			}
			if (result == null) {
				AppUtils.showToastWithGravity(AccountManageActivity.this, "授权失败", Gravity.BOTTOM);
				dismissProgressDialog();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					String accessToken = json.getString("access_token");
					String refreshToken = json.getString("refresh_token");
					String openId = json.getString("openid");
					// Tokens are saved before the user info request, so they stay stored even if
					// that step or the bind fails.
					UserPreferences.saveWeixinAuth(prefs, openId, accessToken, refreshToken);
					loadWxUserInfo(wxApi, openId, accessToken);
				} catch (Exception e) {
					AppUtils.showToastWithGravity(AccountManageActivity.this, "授权失败", Gravity.BOTTOM);
					dismissProgressDialog();
				}

			}
		}
	}

	/**
	 * Fetches the WeChat profile for the openId and token given to the constructor. Network
	 * exceptions are swallowed and leave a null result.
	 */
	private class WxUserInfoTask extends BaseAsyncTask {
		private String openId;
		private String accessToken;
		private WXShareHelper wxHelper;

		protected void onPreExecute() {
			AccountManageActivity.this.showProgressDialog((CharSequence) getResources().getString(R.string.load_desc_loading));
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchWxUserInfo((String[]) params);
		}

		@Override
		protected void onPostExecute(Object r) {
			handleUserInfo((String) r);
		}

		public WxUserInfoTask(WXShareHelper wxHelper, String openId, String accessToken) {
			this.openId = openId;
			this.accessToken = accessToken;
			this.wxHelper = wxHelper;
		}

		protected String fetchWxUserInfo(String... params) {
			String result = null;
			try {
				result = wxHelper.fetchUserInfo(accessToken, openId);
			} catch (Exception e) {

			}
			return result;
		}

		/**
		 * A null result makes the JSONObject constructor throw, and a missing "nickname" also
		 * throws; both are caught and post 0. A non-empty nickname is saved before bindAccount
		 * starts. The dialog is dismissed on every path.
		 */
		protected void handleUserInfo(String result) {
			HttpLogger.log(android.util.Log.VERBOSE, "GetWXUserInfoTask onPostExecute " + result);
			try {
				JSONObject json = new JSONObject(result);
				String name = json.getString("nickname");
				if (name != null && !"".equals(name)) {
					UserPreferences.saveWeixinScreenName(prefs, name);
				}
				bindAccount(TJrLoginTypeEnum.weixin.type(), openId, accessToken, null, name);
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
			dismissProgressDialog();
		}

	}

	/**
	 * Sends one bind request. All its inputs come from the constructor, and executeTask gets an
	 * empty array.
	 */
	private class BindTask extends BaseAsyncTask {
		private String type;
		private String openId;
		private String accessToken;
		private String userName;

		public BindTask(String type, String openId, String accessToken, String userName) {
			this.type = type;
			this.openId = openId;
			this.accessToken = accessToken;
			this.userName = userName;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			AccountManageActivity.this
					.showProgressDialog((CharSequence) getResources().getString(R.string.sending_date_message));
		}

		@Override
		protected Object doInBackground(Object... params) {
			return sendBind((String[]) params);
		}

		@Override
		protected void onPostExecute(Object r) {
			handleBindResponse((String) r);
		}

		/**
		 * The user id comes from getApp().getCurrentUser(), not the user field. Failures are
		 * swallowed, so a null reply reaches onBindResult, which posts 0.
		 */
		protected String sendBind(String... params) {
			String result = null;
			try {
				result = UserCenterApi.getInstance().addBindAccount(
						String.valueOf(getApp().getCurrentUser().getUserId()), type, null, openId, accessToken,
						userName);
			} catch (Exception e) {

			}
			return result;
		}

		protected void handleBindResponse(String result) {
			onBindResult(openId, accessToken, userName, result);
			dismissProgressDialog();
		}

	}

	/**
	 * Any running bind task is replaced before a new BindTask starts with type, openId, token and
	 * name.
	 */
	public void bindAccount(String type, String openId, String accessToken, String openId2,
			String userName) {
		AppUtils.cancelTask(bindTask);
		bindTask = (BindTask) new BindTask(type, openId, accessToken, userName).executeTask(new String[0]);
	}

	/**
	 * Downloads and parses the user's bound accounts on the worker thread, then fills the list on
	 * the UI thread.
	 */
	private class LoadAccountsTask extends BaseAsyncTask {
		private Exception err;

		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchBoundAccounts((String[]) params);
		}

		@Override
		protected void onPostExecute(Object r) {
			handleAccounts((ResultList<AccountInfo>) r);
		}

		protected ResultList<AccountInfo> fetchBoundAccounts(String... params) {
			ResultList<AccountInfo> result = null;
			try {
				result = parseBoundAccounts(UserCenterApi.getInstance().getAllAccount(
						String.valueOf(user.getUserId())));
			} catch (Exception e) {
				err = e;
			}
			return result;
		}

		/**
		 * On success the adapter gets the list and the header is redrawn, because boundAccount may
		 * have just been set. On error the adapter keeps its old items.
		 */
		protected void handleAccounts(ResultList<AccountInfo> result) {
			if (err == null) {
				accountAdapter.setItems(result);
				refreshAccountText();
			} else {
				HttpErrorHandler.handleError(AccountManageActivity.this, err);
			}
			dismissProgressDialog();
		}

		/**
		 * Example: loginType qq, server returns qq and sinawb. The qq entry becomes boundAccount
		 * and sinawb is added with bound true. Placeholders for mb and weixin follow, giving
		 * [sinawb, mb, weixin]. No qq placeholder is added because the server sent that type.
		 */
		private ResultList<AccountInfo> parseBoundAccounts(String txt) {
			boolean isTn = false;
			boolean isQq = false;
			boolean isSina = false;
			boolean isWeixin = false;
			AppUtils.logMessage(Log.INFO, "用户绑定账号信息:" + txt);
			ResultList<AccountInfo> result = new ResultList<AccountInfo>();
			try {
				JSONObject json = new JSONObject(txt);
				// Without an "accounts" value the loop is skipped and all four placeholders are
				// added.
				if (JsonParamUtil.hasNonEmptyString(json, "accounts")) {
					JSONArray accounts = json.getJSONArray("accounts");
					AccountInfo item;
					int count = accounts.length();

					for (int i = 0; i < count; i++) {
						item = accountParser.parse(accounts.getJSONObject(i));
						AppUtils.logMessage(2, "AccountManageActivity--->item.type === " + item.type);
						if (TJrLoginTypeEnum.mb.type().equals(item.type)) {
							AppUtils.logMessage(2, "AccountManageActivity--->mb-->tn === ");
							isTn = true;
						} else if (TJrLoginTypeEnum.sinawb.type().equals(item.type)) {
							// Weibo checks the stored token, while QQ and WeChat below check the
							// stored screen name. When that value is empty, full auth with the
							// name is saved; otherwise only the screen name is updated.
							String ob = UserPreferences.getWeiboToken(prefs);
							AppUtils.logMessage(2, "AccountManageActivity--->wb-->tn === " + ob);
							if (ob == null || "".equals(ob)) {
								UserPreferences.saveWeiboAuthWithName(prefs, item.accountId, item.accessToken, item.screenName);
							} else {
								UserPreferences.setWeiboScreenName(prefs, item.screenName);
							}
							isSina = true;
						} else if (TJrLoginTypeEnum.qq.type().equals(item.type)) {
							String ob = UserPreferences.getQqScreenName(prefs);
							AppUtils.logMessage(2, "AccountManageActivity--->qq-->tn === " + ob);
							if (ob == null || "".equals(ob)) {
								UserPreferences.saveQqAuthWithName(prefs, item.accountId, item.accessToken, item.screenName);
							} else {
								UserPreferences.setQqScreenName(prefs, item.screenName);
							}
							isQq = true;
						} else if (TJrLoginTypeEnum.weixin.type().equals(item.type)) {
							String ob = UserPreferences.getWeixinScreenName(prefs);
							AppUtils.logMessage(2, "AccountManageActivity--->wx-->tn === " + ob);
							if (ob == null || "".equals(ob)) {
								UserPreferences.saveWeixinAuthWithName(prefs, item.accountId, item.accessToken, "", item.screenName);
							} else {
								UserPreferences.saveWeixinScreenName(prefs, item.screenName);
							}
							isWeixin = true;
						}

						String type = item.type;

						// If several entries share the login type, the last one stays in
						// boundAccount.
						if (!loginType.equals(type)) {
							item.bound = true;
							result.add(item);
						} else {
							boundAccount = item;
						}
					}
				}
				// add an empty entry for every account type that is not bound yet
				if (!isTn) {
					AccountInfo item = new AccountInfo();
					item.type = TJrLoginTypeEnum.mb.type();
					result.add(item);
				}

				if (!isSina) {
					AccountInfo item = new AccountInfo();
					item.type = TJrLoginTypeEnum.sinawb.type();
					result.add(item);
				}
				if (!isQq) {
					AccountInfo item = new AccountInfo();
					item.type = TJrLoginTypeEnum.qq.type();
					result.add(item);
				}

				if (!isWeixin) {
					AccountInfo item = new AccountInfo();
					item.type = TJrLoginTypeEnum.weixin.type();
					result.add(item);
				}
			} catch (JSONException e) {
				// A JSON error returns whatever was added so far, so the placeholders may be
				// missing.
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Sends one unbind request and updates the local state from the reply.
	 */
	private class UnbindTask extends BaseAsyncTask {
		private Exception err;

		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return sendUnbind((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleUnbindResult((String) result);
		}

		protected String sendUnbind(String... params) {
			String result = null;
			try {
				// Arguments go to delBindAccount as user id, openId, type, taken from the reversed
				// params.
				result = UserCenterApi.getInstance().delBindAccount(String.valueOf(user.getUserId()), params[1], params[0]);
			} catch (Exception e) {
				err = e;
			}
			return result;
		}

		/**
		 * Parses the reply and refreshes the header only when the request raised no exception; the
		 * dialog is always dismissed.
		 */
		protected void handleUnbindResult(String result) {
			if (err == null) {
				parseUnbindResult(result);
				refreshAccountText();
			} else {
				HttpErrorHandler.handleError(AccountManageActivity.this, err);
			}
			dismissProgressDialog();
		}

		/**
		 * When "success" is true and userAccount exists, it is marked unbound and the stored Weibo
		 * or QQ auth is cleared, and QQ also logs the SDK session out. WeChat keeps its local data
		 * here. A false "success", a parse error or a null reply shows the failure toast; a
		 * missing "success" key shows nothing.
		 */
		private void parseUnbindResult(String result) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")) {
					if (jsonObj.getBoolean("success")) {
						if (userAccount != null) {
							userAccount.bound = false;
							if (TJrLoginTypeEnum.sinawb.type().equals(userAccount.type)) {
								UserPreferences.clearWeiboAuth(prefs);
							} else if (TJrLoginTypeEnum.qq.type().equals(userAccount.type)) {
								UserPreferences.clearQqAuth(prefs);
								if (qqAuth != null && qqAuth.getTencent() != null) {
									qqAuth.getTencent().logout(AccountManageActivity.this);
								}
							}
							handler.sendEmptyMessage(1);
							AppUtils.showToastWithGravity(AccountManageActivity.this, "解除绑定成功!", Gravity.BOTTOM);
						}
					} else {
						AppUtils.showToastWithGravity(AccountManageActivity.this, "解除绑定失败!", Gravity.BOTTOM);
					}
				}
			} catch (Exception e) {
				AppUtils.showToastWithGravity(AccountManageActivity.this, "解除绑定失败!", Gravity.BOTTOM);
			}
		}
	}

}
