/*
 * Shows one simulated holding from the intent extras alone, with no network call. The Hold
 * parcelable supplies price, amount and income. Market value plus balance gives the account total
 * used for the position share.
 */
package com.lorvario.virualtrade;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.virualtrade.entity.Hold;

/**
 * One simulated holding, opened from the simulated assets list with the holding, its stock code,
 * the account's market value and its balance.
 */
public class KLineActivity extends TJRBaseActionBarSwipeBackActivity {
	public static final String BUNDLE_TRADE_HOLDDATA_KEY = "stockCode";
	public static final String MARKET_VALUE = "market_value";
	public static final String CURRENT_BALANCE = "current_balance";
	public static final String HOLD_OBJ = "hold";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_stock_info);
		Bundle extras = getIntent().getExtras();
		Hold hold = extras.getParcelable(HOLD_OBJ);
		// The account total is the holdings' market value plus cash. It is the denominator of the
		// position share below.
		double total = extras.getDouble(MARKET_VALUE) + extras.getDouble(CURRENT_BALANCE);
		setTitle(hold.stockName + "(" + extras.getString(BUNDLE_TRADE_HOLDDATA_KEY) + ")");
		double value = hold.currentPrice * hold.amount;
		text(R.id.tvHoldAmount, String.valueOf((long) hold.amount));
		// Sellable shares leave out today's buys: 1000 held with 300 bought today shows 700.
		text(R.id.tvEnableAmount, String.valueOf((long) (hold.amount - hold.todayBuyAmount)));
		text(R.id.tvCostPrice, AppUtils.formatDecimal(3, hold.costPrice));
		text(R.id.tvLastPrice, AppUtils.formatDecimal(2, hold.currentPrice));
		text(R.id.tvMarketValue, AppUtils.formatAmountCompact(value));
		text(R.id.tvHoldIncome, AppUtils.getSignPrefix(hold.holdIncome) + AppUtils.formatAmountCompact(hold.holdIncome));
		text(R.id.tvProfitRatio, QuoteUtils.formatSignedDecimal(2, hold.incomeRatio, true) + "%");
		// Position is this holding's value over the account total: 500 shares at 10.00 make 5000,
		// which against a total of 20000 gives 0.25. A total of zero or less shows "--" instead of
		// dividing.
		text(R.id.tvPosition, total > 0 ? AppUtils.formatPercent(value / total) : "--");
		text(R.id.tvTodayRatio, "--");
	}

	private void text(int id, String value) {
		((TextView) findViewById(id)).setText(value);
	}
}
