/*
 * Holds the income rows for paging: setData replaces them with the first page and appendData adds
 * each later page after them, both via BaseListAdapter. Each row shows name with direction, time
 * and a colored profit.
 */
package com.lorvario.goldexperience.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.goldexperience.entity.IncomeRecordItem;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

/**
 * Closed experience positions and their profit, page after page.
 */
public class IncomeRecordAdapter extends BaseListAdapter<IncomeRecordItem> {
	private final Context context;

	public IncomeRecordAdapter(Context context) {
		this.context = context;
	}

	/** Called on the UI thread with the first page, so it shows at once. */
	@Override
	public void setData(ResultList<IncomeRecordItem> itemsList) {
		setItems(itemsList);
	}

	/**
	 * Rows are added after those already shown, in the order given.
	 */
	public void appendData(ResultList<IncomeRecordItem> itemsList) {
		addAll(itemsList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows get every field set again below; the layout is the one
		// WithdrawRecordAdapter also uses.
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.gold_exp_item_record);
		}
		// Direction 1 adds the buy-up suffix; any other value adds buy-down.
		IncomeRecordItem item = getItemAt(position);
		((TextView) convertView.findViewById(R.id.tvRecordName)).setText(item.name + (item.direction == 1 ? " 买涨" : " 买跌"));
		((TextView) convertView.findViewById(R.id.tvRecordTime)).setText(item.time);
		TextView profit = (TextView) convertView.findViewById(R.id.tvRecordValue);
		profit.setText(QuoteUtils.formatSignedDecimal(2, item.profit, true));
		profit.setTextColor(AppUtils.getChangeTextColor(context, item.profit));
		return convertView;
	}
}
