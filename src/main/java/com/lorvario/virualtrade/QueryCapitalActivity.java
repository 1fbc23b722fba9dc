/*
 * Displays capital figures passed in the intent, with no request of its own. Total assets are
 * computed here as market value plus balance. The withdrawable and frozen amounts always show as
 * "--".
 */
package com.lorvario.virualtrade;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;

/**
 * 模拟资金详情: the figures the simulated assets screen worked out ("market_value",
 * "current_balance", "holdIncome", "todayIncome", "todayRatio").
 */
public class QueryCapitalActivity extends TJRBaseActionBarSwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_query_capital);
		setTitle("资金详情");
		// Missing extras become an empty Bundle, so every figure reads as 0.0 instead of failing.
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		double marketValue = extras.getDouble("market_value");
		double balance = extras.getDouble("current_balance");
		double holdIncome = extras.getDouble("holdIncome");
		double todayIncome = extras.getDouble("todayIncome");
		double todayRatio = extras.getDouble("todayRatio");
		// A NaN or infinite ratio, such as dividing by a zero base would produce, is shown as 0.
		if (Double.isNaN(todayRatio) || Double.isInfinite(todayRatio))
			todayRatio = 0;
		text(R.id.tvAssetBalance, AppUtils.formatAmountCompact(marketValue + balance));
		text(R.id.tvMarketValue, AppUtils.formatAmountCompact(marketValue));
		text(R.id.tvEnableBalance, AppUtils.formatAmountCompact(balance));
		text(R.id.tvFetchBalance, "--");
		text(R.id.tvFrozenBalance, "--");
		// Only hold income is coloured by its sign. text() returns the view, so the colour can be
		// set in the same statement.
		text(R.id.tvHoldIncome, AppUtils.getSignPrefix(holdIncome) + AppUtils.formatAmountCompact(holdIncome))
				.setTextColor(AppUtils.getColorForChange(holdIncome));
		text(R.id.tvTodayIncome, AppUtils.getSignPrefix(todayIncome) + AppUtils.formatAmountCompact(todayIncome));
		text(R.id.tvTodayRatio, AppUtils.getSignPrefix(todayRatio) + AppUtils.formatPercent(todayRatio));
	}

	private TextView text(int id, String value) {
		TextView view = (TextView) findViewById(id);
		view.setText(value);
		return view;
	}
}
