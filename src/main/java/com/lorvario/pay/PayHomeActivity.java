/*
 * Wallet screen that loads the user's pay account page once and shows its coin and bean counts.
 * LoadAccountTask returns the whole response object only when it reports success; otherwise it
 * keeps the server's msg or the exception. onPostExecute shows exactly one of error, message or
 * balances, checked in that order.
 */
package com.lorvario.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * Wallet: the coin and bean balances of the user's pay account page (PayApi.getPayAccountPage).
 */
public class PayHomeActivity extends TJRBaseActionBarSwipeBackActivity {
	private TextView coinText;
	private TextView beanText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_home);
		coinText = (TextView) findViewById(R.id.tvCoin);
		beanText = (TextView) findViewById(R.id.tvBean);
		new LoadAccountTask().startTask();
	}

	class LoadAccountTask extends BaseAsyncTask<Void, Void, JSONObject> {
		private String message;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			try {
				String result = PayApi.getInstance().getPayAccountPage(getCurrentUserId());
				if (TextUtils.isEmpty(result))
					return null;
				JSONObject json = new JSONObject(result);
				// A response without a true success entry falls through to read msg and then
				// returns null.
				if (JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success"))
					return json;
				if (JsonParamUtil.hasNonEmptyString(json, "msg"))
					message = json.getString("msg");
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			dismissProgressDialog();
			if (exception != null) {
				HttpErrorHandler.handleException(PayHomeActivity.this, exception);
			} else if (message != null) {
				AppUtils.showShortToast(message, PayHomeActivity.this);
			} else if (result != null) {
				// optLong gives 0 for a missing or non-numeric entry, so a success response
				// without a balance shows 0 instead of failing.
				coinText.setText(String.valueOf(result.optLong("tjrCoin")));
				beanText.setText(String.valueOf(result.optLong("tjrBean")));
			}
		}
	}
}
