/*
 * Holds withdrawal rows for paging: setData replaces them with the first page and appendData adds
 * later pages after them. Rows reuse the income record layout.
 */
package com.lorvario.goldexperience.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.goldexperience.entity.WithdrawRecordItem;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.ViewUtil;

/**
 * Withdrawals of experience cash, page after page: amount, time and state.
 */
public class WithdrawRecordAdapter extends BaseListAdapter<WithdrawRecordItem> {
	private final Context context;

	public WithdrawRecordAdapter(Context context) {
		this.context = context;
	}

	/** Called on the UI thread with the first page, so it shows at once. */
	@Override
	public void setData(ResultList<WithdrawRecordItem> itemsList) {
		setItems(itemsList);
	}

	/**
	 * Rows are added after those already shown, in the order given.
	 */
	public void appendData(ResultList<WithdrawRecordItem> itemsList) {
		addAll(itemsList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.gold_exp_item_record);
		}
		// The name slot shows the state text and the value slot the amount, passed to
		// formatSignedDecimal with two decimals and false, plus a currency suffix.
		WithdrawRecordItem item = getItemAt(position);
		((TextView) convertView.findViewById(R.id.tvRecordName)).setText(item.state);
		((TextView) convertView.findViewById(R.id.tvRecordTime)).setText(item.time);
		((TextView) convertView.findViewById(R.id.tvRecordValue)).setText(QuoteUtils.formatSignedDecimal(2, item.amount, false) + "元");
		return convertView;
	}
}
