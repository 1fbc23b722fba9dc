/*
 * Fills one row for each EntrustRecord in the list the caller hands to setData. getView reuses a
 * recycled row or inflates trade_entrust_item, then writes each field through the static text
 * helper, which HoldAdapter shares.
 */
package com.lorvario.virualtrade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.virualtrade.entity.EntrustRecord;

/** Simulated orders: stock, buy or sell, time, price, amount, dealt amount and status. */
public class EntrustRecordAdapter extends BaseListAdapter<EntrustRecord> {
	private final Context context;

	public EntrustRecordAdapter(Context context) {
		this.context = context;
	}

	public void setData(ResultList<EntrustRecord> list) {
		setItems(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = ViewUtil.inflate(context, R.layout.trade_entrust_item);
		EntrustRecord record = getItemAt(position);
		text(convertView, R.id.tvStockName, record.stockName + "(" + record.stockCode + ")");
		// Only the type "1" counts as a buy and is shown on red. Every other value, empty
		// included, shows as a sell on green.
		TextView type = text(convertView, R.id.tvType, "1".equals(record.entrustType) ? "买入" : "卖出");
		type.setBackgroundResource("1".equals(record.entrustType) ? R.drawable.xml_trade_state_bg_red : R.drawable.xml_trade_state_bg_green);
		text(convertView, R.id.tvTime, TimeUtil.formatTime(record.entrustTime, "yyyy-MM-dd HH:mm:ss"));
		text(convertView, R.id.tvEntrustPrice, AppUtils.formatDecimal(2, record.entrustPrice));
		// The amounts are cast to long, so a fractional count is cut down: 100.9 shows as 100.
		text(convertView, R.id.tvEntrustCount, String.valueOf((long) record.entrustAmount));
		text(convertView, R.id.tvTransactionCount, String.valueOf((long) record.dealAmount));
		text(convertView, R.id.tvStatus, record.status);
		return convertView;
	}

	/**
	 * Finds the TextView by id, sets its text and returns it so the caller can style it further.
	 */
	static TextView text(View row, int id, String value) {
		TextView view = (TextView) row.findViewById(id);
		view.setText(value);
		return view;
	}
}
