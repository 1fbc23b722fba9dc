/*
 * Trade home screen that loads the user's trade accounts once and lists them. onCreate sets
 * PayBusinessOpenAccountAdapter on the list and starts LoadTradeAccountTask. That task shows a
 * progress dialog, calls PayApi.intoTradeAccount with the current user's id, and parses tradeList
 * with TradeInfoParser only when the response reports success; otherwise it keeps the server's
 * msg. onPostExecute shows at most one outcome, checked in order: the exception, then the message,
 * then the list.
 */
package com.lorvario.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.pay.adapter.PayBusinessOpenAccountAdapter;
import com.lorvario.pay.model.PayBusinessAccountBean;
import com.lorvario.pay.model.TradeInfoParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * Trade home, opened once the trade agreement is accepted: the trade account page
 * (PayApi.intoTradeAccount) lists the brokers, each with a button that opens its account-opening page.
 */
public class TradeHomeActivity extends TJRBaseActionBarSwipeBackActivity {
	private PayBusinessOpenAccountAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_trade_home);
		adapter = new PayBusinessOpenAccountAdapter(this);
		((ListView) findViewById(R.id.lvTrade)).setAdapter(adapter);
		new LoadTradeAccountTask().startTask();
	}

	class LoadTradeAccountTask extends BaseAsyncTask<Void, Void, ResultList<PayBusinessAccountBean>> {
		private String message;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected ResultList<PayBusinessAccountBean> doInBackground(Void... params) {
			try {
				// The user id is read from the app's current user at the moment the task runs.
				String result = PayApi.getInstance().intoTradeAccount(String.valueOf(getApp().getCurrentUser().getUserId()));
				if (TextUtils.isEmpty(result))
					return null;
				JSONObject json = new JSONObject(result);
				// A success without a tradeList entry returns null with no message, so nothing is
				// shown or changed.
				if (JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success")) {
					if (JsonParamUtil.hasNonEmptyString(json, "tradeList"))
						return new TradeInfoParser().parseArray(json.getJSONArray("tradeList"));
				} else if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
					message = json.getString("msg");
				}
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<PayBusinessAccountBean> result) {
			dismissProgressDialog();
			// The adapter is given only a non-null result, so on failure whatever the list held
			// stays as it was.
			if (exception != null)
				HttpErrorHandler.handleException(TradeHomeActivity.this, exception);
			else if (message != null)
				AppUtils.showShortToast(message, TradeHomeActivity.this);
			else if (result != null)
				adapter.setItems(result);
		}
	}
}
