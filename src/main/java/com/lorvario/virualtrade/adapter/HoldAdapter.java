/*
 * Lists Hold entries, filled from holdings answers through add. getView reuses or inflates a
 * trade_stock_assets_item row and writes it with EntrustRecordAdapter's text helper. The income
 * and its ratio share one colour, chosen from the sign of holdIncome.
 */
package com.lorvario.virualtrade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;
import com.lorvario.virualtrade.entity.EntrustResult;
import com.lorvario.virualtrade.entity.Hold;

import static com.lorvario.virualtrade.adapter.EntrustRecordAdapter.text;

/**
 * The simulated account's holdings. A row shows the shares (amount), their value at the
 * current price, the price and cost, and the income and its ratio that StockAssetsActivity worked
 * out (holdIncome, incomeRatio).
 */
public class HoldAdapter extends BaseListAdapter<Hold> {
	private final Context context;

	public HoldAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Unlike add, this calls no notifyDataSetChanged itself.
	 */
	public void clearItems() {
		clear();
	}

	/** The holdings of a holdings answer. */
	public void add(EntrustResult result) {
		// A null answer adds nothing but still refreshes the list.
		if (result != null) {
			addAll(result.holds);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = ViewUtil.inflate(context, R.layout.trade_stock_assets_item);
		Hold hold = getItemAt(position);
		text(convertView, R.id.tvStockName, hold.stockName);
		text(convertView, R.id.tvFullcode, hold.stockCode);
		text(convertView, R.id.tvCurrentAmount, String.valueOf((long) hold.amount));
		// Market value is worked out here as price times shares: 12.5 × 200 gives 2500 before
		// compact formatting.
		text(convertView, R.id.tvMarketValue, AppUtils.formatAmountCompact(hold.currentPrice * hold.amount));
		text(convertView, R.id.tvNowPrice, AppUtils.formatDecimal(2, hold.currentPrice));
		// Cost price keeps three decimals, while the current price keeps two.
		text(convertView, R.id.tvCostPrice, AppUtils.formatDecimal(3, hold.costPrice));
		int color = AppUtils.getColorForChange(hold.holdIncome);
		TextView income = text(convertView, R.id.tvUpdown,
				AppUtils.getSignPrefix(hold.holdIncome) + AppUtils.formatAmountCompact(hold.holdIncome));
		income.setTextColor(color);
		// The ratio is formatted with its sign and two decimals, then a "%" is appended.
		text(convertView, R.id.tvUpdownRate, QuoteUtils.formatSignedDecimal(2, hold.incomeRatio, true) + "%").setTextColor(color);
		return convertView;
	}
}
