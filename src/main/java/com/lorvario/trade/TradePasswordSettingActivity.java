/*
 * Checks that a code is typed the same way twice, then submits it. Each finished entry goes to the
 * static setupPassword, whose only memory between rounds is firstPassword; a match starts a
 * SecurityTask. The task takes the saved trade session before it goes to the background. Back on
 * the main thread, it either saves any renewed session and returns result 1365, or passes the
 * error on.
 */
package com.lorvario.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.pay.password.widget.GridPasswordView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * 交易安全码: opened when the trade token has expired (TradeErrorHandler, request 1365). The
 * six-digit code is entered twice and sent to the broker (AccountApi.requestSecurity); the new
 * session is saved and the caller reloads (result 1365). "登录资金账号" opens the account login.
 */
public class TradePasswordSettingActivity extends TJRBaseActionBarSwipeBackActivity {

	GridPasswordView passwordView;
	/** 第一次输入的安全码, null until entered */
	String firstPassword;
	private TextView hintView;
	private SecurityTask securityTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_password_setting);
		setTitle("交易安全码");
		hintView = (TextView) findViewById(R.id.tvHint);
		passwordView = (GridPasswordView) findViewById(R.id.gpvPassword);
		passwordView.setOnPasswordChangedListener(new PasswordChangedListener(this));
		findViewById(R.id.tvLogin).setOnClickListener(new PasswordSetupClickListener(this));
	}

	/** The first entry is kept; the second must match it before the code is sent. */
	static void setupPassword(TradePasswordSettingActivity activity, String first, String password) {
		// Cleared before branching, so every round starts with an empty grid.
		activity.passwordView.clear();
		// Round one: for example, 123456 is stored and the hint asks for it again.
		if (TextUtils.isEmpty(first)) {
			activity.firstPassword = password;
			activity.hintView.setText("请再次输入安全码");
		} else if (!first.equals(password)) {
			activity.firstPassword = null;
			activity.hintView.setText("请输入安全码");
			AppUtils.showShortToast("两次输入的安全码不一致", activity);
		} else {
			// Any earlier task goes to AppUtils.cancelTask before the new one takes its place in
			// securityTask.
			AppUtils.cancelTask(activity.securityTask);
			activity.securityTask = (SecurityTask) activity.new SecurityTask(password).executeTask();
		}
	}

	class SecurityTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		private final String password;
		private Exception exception;
		private TradeParams params;

		SecurityTask(String password) {
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
			// Read on the main thread before doInBackground uses its session and token fields.
			params = TradePrefs.loadParams(TradePasswordSettingActivity.this);
		}

		@Override
		protected TradeResponse doInBackground(Void... p) {
			try {
				String result = AccountApi.getInstance().requestSecurity(getApp().getClientId(), params.userId,
						params.sessionId, params.userToken, params.clientId, params.tjrToken, password);
				// An empty reply returns null with no exception, so onPostExecute only resets the
				// rounds.
				if (!TextUtils.isEmpty(result))
					return new TradeResponseParser().parse(new JSONObject(result));
			} catch (Exception e) {
				// Kept for onPostExecute so the error is shown on the main thread; a malformed
				// reply ends up here too.
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(TradeResponse response) {
			super.onPostExecute(response);
			dismissProgressDialog();
			// Both rounds reset on every outcome, so a retry always starts again from the first
			// entry.
			firstPassword = null;
			hintView.setText("请输入安全码");
			if (response == null) {
				if (exception != null)
					HttpErrorHandler.handle(TradePasswordSettingActivity.this, exception);
			} else if (response.isSuccess()) {
				try {
					if (!TextUtils.isEmpty(response.data)) {
						JSONObject data = new JSONObject(response.data);
						AppUtils.handleUpdateJson(TradePasswordSettingActivity.this, data, new TradeParamsParser());
						// Only a reply with a non-empty session_id replaces the saved session.
						if (JsonParamUtil.hasNonEmptyString(data, "session_id"))
							TradePrefs.saveParams(TradePasswordSettingActivity.this, new TradeParamsParser().parse(data));
					}
				} catch (Exception e) {
				}
				// Reached even when the data block threw, since its catch ends only the saving.
				setResult(1365);
				finish();
			} else {
				new TradeErrorHandler(TradePasswordSettingActivity.this, response.resultCode, response.message,
						getApp().getCurrentUser().getUserId()).handle();
			}
		}
	}
}
