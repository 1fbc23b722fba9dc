/*
 * Shows an account's money details in two stages. First it shows the income figures from the
 * intent extras at once. Then MoneyTask fetches the balances. onPreExecute shows the progress
 * dialog and loads the stored TradeParams on the UI thread. doInBackground calls requestMoney and
 * parses the response envelope, keeping any exception for later. onPostExecute fills the five
 * balance views from the "money" object, or sends failures to HttpErrorHandler or
 * TradeErrorHandler.
 */
package com.lorvario.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.entity.AccountInfo;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.entity.parser.AccountMoneyParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * 资金详情: the account's money (AccountApi.requestMoney) with the incomes the assets screen
 * worked out ("holdIncome", "todayIncome", "todayRatio").
 */
public class QueryCapitalActivity extends TJRBaseActionBarSwipeBackActivity {

	/**
	 * These views are kept as fields because MoneyTask fills them after onCreate has returned.
	 */
	private TextView assetBalanceView, marketValueView, enableBalanceView, fetchBalanceView, frozenBalanceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_query_capital);
		setTitle("资金详情");
		// With no extras an empty Bundle is used, so all three figures read as 0.0.
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		double holdIncome = extras.getDouble("holdIncome");
		double todayIncome = extras.getDouble("todayIncome");
		double todayRatio = extras.getDouble("todayRatio");
		TextView holdIncomeView = (TextView) findViewById(R.id.tvHoldIncome);
		// Only the hold income is coloured by its sign. Today's income gets the sign prefix but
		// keeps its layout colour.
		holdIncomeView.setText(AppUtils.getSignPrefix(holdIncome) + AppUtils.formatAmountCompact(holdIncome));
		holdIncomeView.setTextColor(AppUtils.getColorForChange(holdIncome));
		((TextView) findViewById(R.id.tvTodayIncome)).setText(AppUtils.getSignPrefix(todayIncome) + AppUtils.formatAmountCompact(todayIncome));
		// A ratio that could not be worked out (no priced holding) shows as 0.
		if (Double.isNaN(todayRatio) || Double.isInfinite(todayRatio))
			todayRatio = 0;
		((TextView) findViewById(R.id.tvTodayRatio)).setText(AppUtils.getSignPrefix(todayRatio) + AppUtils.formatPercent(todayRatio));
		assetBalanceView = (TextView) findViewById(R.id.tvAssetBalance);
		marketValueView = (TextView) findViewById(R.id.tvMarketValue);
		enableBalanceView = (TextView) findViewById(R.id.tvEnableBalance);
		fetchBalanceView = (TextView) findViewById(R.id.tvFetchBalance);
		frozenBalanceView = (TextView) findViewById(R.id.tvFrozenBalance);
		// The balance views keep their layout text until this task finishes.
		new MoneyTask().executeTask();
	}

	class MoneyTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		/**
		 * The exception is set on the background thread and read in onPostExecute. Its presence
		 * tells a failed request apart from an empty body.
		 */
		private Exception exception;
		private TradeParams params;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
			// The params are read here, before doInBackground uses them.
			params = TradePrefs.loadParams(QueryCapitalActivity.this);
		}

		@Override
		protected TradeResponse doInBackground(Void... p) {
			try {
				String result = AccountApi.getInstance().requestMoney(getApp().getClientId(), params.userId,
						params.sessionId, params.userToken, params.clientId, params.tjrToken);
				// An empty body returns null with no exception, so onPostExecute shows nothing and
				// reports no error.
				if (!TextUtils.isEmpty(result))
					return new TradeResponseParser().parse(new JSONObject(result));
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(TradeResponse response) {
			super.onPostExecute(response);
			dismissProgressDialog();
			// A null response is reported only when an exception was caught. An empty reply is
			// silent.
			if (response == null) {
				if (exception != null)
					HttpErrorHandler.handle(QueryCapitalActivity.this, exception);
			} else if (response.isSuccess()) {
				try {
					// response.data is a JSON string. It is parsed again here, and any failure in
					// this block leaves the views as they were.
					JSONObject data = new JSONObject(response.data);
					AppUtils.handleUpdateJson(QueryCapitalActivity.this, data, new TradeParamsParser());
					// When "money" is missing or empty the balance views keep their current text.
					if (JsonParamUtil.hasNonEmptyString(data, "money")) {
						AccountInfo money = new AccountMoneyParser().parse(data.getJSONObject("money"));
						// The AccountInfo balances are formatted by formatParsedDoubleCompact,
						// which takes values still to be parsed.
						assetBalanceView.setText(AppUtils.formatParsedDoubleCompact(money.assetBalance));
						marketValueView.setText(AppUtils.formatParsedDoubleCompact(money.marketValue));
						enableBalanceView.setText(AppUtils.formatParsedDoubleCompact(money.enableBalance));
						fetchBalanceView.setText(AppUtils.formatParsedDoubleCompact(money.fetchBalance));
						frozenBalanceView.setText(AppUtils.formatParsedDoubleCompact(money.frozenBalance));
					}
				} catch (Exception e) {
				}
			} else {
				// A reply that is not a success goes to TradeErrorHandler with its result code,
				// its message and the current user's id.
				new TradeErrorHandler(QueryCapitalActivity.this, response.resultCode, response.message,
						getApp().getCurrentUser().getUserId()).handle();
			}
		}
	}
}
