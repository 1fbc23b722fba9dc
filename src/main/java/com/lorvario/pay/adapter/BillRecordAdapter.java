/*
 * List adapter for bill records that mixes two kinds of row, told apart by itemType: 1 is a month
 * header, which the pinned-section list keeps at the top, and anything else is a record row.
 * getItemViewType and getView use the same test, so a recycled view always matches the kind of row
 * it is reused for.
 */
package com.lorvario.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PinnedSectionListView;
import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.pay.entity.BillRecord;
import com.lorvario.util.TimeUtil;

/**
 * 账单记录列表：月份标题行（钉在列表顶部）和记录行；收入记作 +，支出记作 -。
 */
public class BillRecordAdapter extends BaseListAdapter<BillRecord> implements PinnedSectionListView.PinnedSectionListAdapter {

	private final Context context;

	public BillRecordAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		BillRecord record = getItemAt(position);
		// A missing item counts as a record row; itemType must stay 0 or 1 to fit the two view
		// types declared above.
		return record == null ? 0 : record.itemType;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillRecord record = getItemAt(position);
		boolean header = record != null && record.itemType == 1;
		if (convertView == null) {
			// Only a missing view is inflated by row kind; a recycled one already has the right
			// layout because the list recycles views per view type.
			convertView = View.inflate(context, header ? R.layout.pay_bill_record_section : R.layout.pay_bill_record_item, null);
		}
		// With no record the view is returned as it is, without new text.
		if (record == null) {
			return convertView;
		}
		if (header) {
			((TextView) convertView.findViewById(R.id.tvMonth)).setText(TimeUtil.formatTime(record.time, "yyyyMMddHHmmss", "yyyy年MM月"));
		} else {
			((TextView) convertView.findViewById(R.id.tvTitle)).setText(record.title);
			((TextView) convertView.findViewById(R.id.tvTime)).setText(TimeUtil.formatTime(record.time, "yyyyMMddHHmmss", "MM-dd HH:mm"));
			// recordType 1 shows +, 2 shows -, and any other value, such as 3, shows no sign.
			String sign = record.recordType == 1 ? "+" : record.recordType == 2 ? "-" : "";
			((TextView) convertView.findViewById(R.id.tvAmount)).setText(sign + record.amount);
		}
		return convertView;
	}
}
