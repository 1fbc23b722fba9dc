/*
 * Signs the user in to a broker trading account and stores the resulting session. onCreate reads
 * the launch type, fills in the saved account and fetches broker details in the background with no
 * dialog. The login button checks the input and runs a LoginTask. On success, the parsed
 * TradeParams are saved to TradePrefs, a non-empty remark is passed on by AccountSaveTask, and the
 * user moves to the assets screen or the home screen depending on the launch type. The forget and
 * register buttons need tradeInfo, and fetch it first with a progress dialog when it has not
 * loaded yet.
 */
package com.lorvario.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.home.HomeActivity;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.trade.entity.TradeInfo;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.entity.parser.TradeInfoParser;
import com.lorvario.trade.support.ForgetPasswordDialog;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.web.CommonWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 券商交易账号登录页
 * 
 */
public class NewTimesLoginActivity extends TJRBaseActionBarSwipeBackActivity {
	private TextView accountTypeView;
	EditText accountInput;
	EditText passwordInput;
	private Button loginButton;
	private TextView forgetView;
	private Button registerButton;
	/**
	 * Broker details. TradeInfoTask fills this on its background thread; openWebPage and
	 * showTradeDialog read it and need it to be non-null.
	 */
	TradeInfo tradeInfo;
	private ForgetPasswordDialog tradeDialog;
	boolean loading = false;
	LoginTask loginTask;
	private TradeInfoTask tradeInfoTask;
	private TradeInfoParser tradeInfoParser;

	// 交易的登录信息解析
	private TradeResponseParser loginParser;
	private TradeParamsParser tradeParamsParser;
	/**
	 * 0, which is also the value when no extras are given, leads to the assets screen after login.
	 * Any other value leads to the home screen.
	 */
	private int loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			loginType = getIntent().getExtras().getInt("type", 0);
		}
		setContentView(R.layout.newtimes_login_activity);
		accountTypeView = (TextView) findViewById(R.id.tvAccount);
		accountInput = (EditText) findViewById(R.id.etAccount);
		passwordInput = (EditText) findViewById(R.id.etPassword);
		loginButton = (Button) findViewById(R.id.btnLogin);
		forgetView = (TextView) findViewById(R.id.btnForget);
		registerButton = (Button) findViewById(R.id.btnRegister);

		loginButton.setOnClickListener(clickListener);
		forgetView.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);

		loginParser = new TradeResponseParser();
		tradeParamsParser = new TradeParamsParser();
		initAccountFields();
		tradeInfoParser = new TradeInfoParser();
		// A silent prefetch: with no progress dialog, TradeInfoTask only fills tradeInfo, shows no
		// error and takes no follow-up action.
		startTradeInfo(false, 0);
	}

	/**
	 * Opens the broker's registration page in the in-app web view, passing the URL and name under
	 * "urls" and "title". tradeInfo must already be loaded.
	 */
	private void openWebPage() {
		Bundle params = new Bundle();
		params.putString("urls", tradeInfo.regUrl);
		params.putString("title", tradeInfo.tradeName);
		IntentUtil.startActivity((Context) this, CommonWebViewActivity.class, params);
	}

	/**
	 * Sends the account string to PayApi after login. The result is only logged and any exception
	 * is dropped, so the login flow goes on whatever happens here.
	 */
	class AccountSaveTask extends BaseAsyncTask<Void, Void, Void> {
		String account;

		public AccountSaveTask(String account) {
			super();
			this.account = account;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
					String result = PayApi.getInstance().updateStockTradePhone(
							String.valueOf(getCurrentUserId()), "xsdzq",
							account);
					Log.d("result", "result==" + result);
			} catch (Exception e) {

			}
			return null;
		}
	}

	/**
	 * Shows the first entry of the account-type array and restores the account last saved for the
	 * current user, with the cursor placed after its last character.
	 */
	private void initAccountFields() {
		String[] accountType = getResources().getStringArray(
				R.array.newstimes_account_type);
		accountTypeView.setText(accountType[0]);
		String account = TradePrefs.getTradeAccount(NewTimesLoginActivity.this, String.valueOf(getCurrentUserId()));
		if (!TextUtils.isEmpty(account)) {
			accountInput.setText(account);
			accountInput.setSelection(account.length());
		}
	}

	/**
	 * Cancels any earlier login task through AppUtils before starting a new one.
	 */
	private void startLogin(String account, String password) {
		AppUtils.cancelTask(loginTask);
		loginTask = (LoginTask) new LoginTask(account, password).executeTask(new Void[0]);
	}

	class LoginTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		private Exception exception;
		private String account, password;

		public LoginTask(String account, String password) {
			this.account = account;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected TradeResponse doInBackground(Void... params) {
			try {
				String result = AccountApi.getInstance().requestLogin(
						getApp().getClientId(), String.valueOf(getApp().getCurrentUser().getUserId()), account, password);
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					return loginParser.parse(new JSONObject(result));
				}
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(TradeResponse response) {
			super.onPostExecute(response);
			dismissProgressDialog();
			// An exception is reported here. response is then null, so the block below is skipped.
			if (exception != null)
				HttpErrorHandler.handle(NewTimesLoginActivity.this, exception);
			if (response != null) {
				if (response.isSuccess()) {
					TradeParams tradeParams = null;
					try {
						// A success with no data, or with data that fails to parse, leaves
						// tradeParams null. Then nothing is saved to TradePrefs and no screen
						// opens, though the account is still saved below.
						if (!TextUtils.isEmpty(response.data)) {
							tradeParams = tradeParamsParser.parse(new JSONObject(
									response.data));
						}
					} catch (JSONException e) {

					}
					if (tradeParams != null) {
						if (!TextUtils.isEmpty(tradeParams.remark)) {
							new AccountSaveTask(tradeParams.remark).executeTask(new Void[0]);
						}
						TradePrefs.saveParams(NewTimesLoginActivity.this,
								tradeParams);
						// loginType 0 opens StockAssetsActivity and posts StartAssetsRunnable to
						// run 500 ms later on this thread's looper. Any other type opens
						// HomeActivity with type set to loginNewTimes.
						if (loginType == 0) {
							IntentUtil.startActivity(
									NewTimesLoginActivity.this,
									StockAssetsActivity.class);
							Handler handler = new Handler();  
			                handler.postDelayed(new StartAssetsRunnable(NewTimesLoginActivity.this), 500);  
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("type", "loginNewTimes");
							IntentUtil.startActivity((Context) NewTimesLoginActivity.this, HomeActivity.class, bundle);
						}
					}
					// The typed account is stored for the current user on every successful
					// response, and initAccountFields reads it back the next time.
					TradePrefs.saveTradeAccount(NewTimesLoginActivity.this,
							account, String.valueOf(getCurrentUserId()));
				} else if (!TextUtils.isEmpty(response.message)) {
					AppUtils.showShortToast(response.message,
							NewTimesLoginActivity.this);
				}
			}

		}
	}

	/**
	 * Creates the dialog once, with tradeInfo as it is at that moment, and reuses it afterwards.
	 * It is shown only while the activity is not finishing and the dialog is not already visible.
	 */
	protected void showTradeDialog() {
		if (tradeDialog == null)
			tradeDialog = new TradeInfoDialog(NewTimesLoginActivity.this,
					NewTimesLoginActivity.this, tradeInfo);
		if (!this.isFinishing() && !tradeDialog.isShowing())
			tradeDialog.show();
	}

	/**
	 * Fetches broker details. action picks the follow-up once they arrive: 1 opens the
	 * registration page, 2 shows the dialog and any other value does nothing.
	 */
	class TradeInfoTask extends BaseAsyncTask<Void, Void, TradeInfo> {
		private Exception exception;
		private boolean showProgress;
		private int action;

		public TradeInfoTask(boolean showProgress, int action) {
			this.showProgress = showProgress;
			this.action = action;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
			if (showProgress) {
				showProgressDialog();
			}
		}

		@Override
		protected TradeInfo doInBackground(Void... params) {
			try {
				String result = PayApi.getInstance().getTradeInfo(
						String.valueOf(getApp().getCurrentUser().getUserId()), "xsdzq");
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					// tradeInfo is set only when the tradeInfo object is present. Otherwise null
					// is returned and no follow-up runs.
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "tradeInfo")) {
						tradeInfo = tradeInfoParser.parse(jsonObject
								.getJSONObject("tradeInfo"));
						return tradeInfo;
					}
				}
				Log.d("result", "result==" + result);
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(TradeInfo response) {
			super.onPostExecute(response);
			loading = false;
			// Errors and follow-up actions are handled only for runs started with a dialog, which
			// here means runs started from the forget and register buttons.
			if (showProgress) {
				dismissProgressDialog();
				if (exception != null)
					HttpErrorHandler.handle(NewTimesLoginActivity.this,
							exception);
				else if (response != null) {
					if (action == 1) {
						openWebPage();
					} else if (action == 2) {
						showTradeDialog();
					}
				}
			}
		}
	}

	private void startTradeInfo(boolean showProgress, int action) {
		// Cancels a running fetch, such as the startup prefetch, before the new one starts.
		AppUtils.cancelTask(tradeInfoTask);
		tradeInfoTask = (TradeInfoTask) new TradeInfoTask(showProgress, action)
				.executeTask(new Void[0]);
	}

	private BaseClickListener clickListener = new BaseClickListener() {
		@Override
		public void onViewClick(View v) {
			switch (v.getId()) {
			case R.id.btnLogin:
				String account = accountInput.getText().toString();
				// The account is checked before the password, so an empty account shows only the
				// account prompt.
				if (TextUtils.isEmpty(account)) {
					AppUtils.showShortToast("请输入资金账号", NewTimesLoginActivity.this);
					return;
				}
				String password = passwordInput.getText().toString();
				if (TextUtils.isEmpty(password)) {
					AppUtils.showShortToast("请输入资金密码", NewTimesLoginActivity.this);
					return;
				}
				startLogin(account, password);
				break;
			case R.id.btnForget:
				// The forget and register buttons use details already loaded, or fetch them with a
				// dialog and act when they arrive: action 2 here, 1 for register.
				if (tradeInfo == null) {
					startTradeInfo(true, 2);
				} else {
					showTradeDialog();
				}
				break;
			case R.id.btnRegister:
				if (tradeInfo == null) {
					startTradeInfo(true, 1);
				} else {
					openWebPage();
				}
				break;
			}
		}

	};

}
