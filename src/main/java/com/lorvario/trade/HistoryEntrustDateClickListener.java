/*
 * Opens the shared date picker from either date text view. It first stores 0 (start) or 1 (end) in
 * the activity's pageIndex, which the confirm handler reads to decide which date the picked value
 * replaces.
 */
package com.lorvario.trade;

import android.view.View;

import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;

/**
 * 处理起始时间和终止时间点击事件
 */
class HistoryEntrustDateClickListener extends BaseClickListener {

	final QueryHistoryEntrustActivity activity;

	HistoryEntrustDateClickListener(QueryHistoryEntrustActivity queryHistoryEntrustActivity) {
		this.activity = queryHistoryEntrustActivity;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.tvStartTime:
			activity.pageIndex = 0;
			activity.showDatePicker();
			break;
		case R.id.tvEndTime:
			activity.pageIndex = 1;
			activity.showDatePicker();
			break;
		}
	}
}
