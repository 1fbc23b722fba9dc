/*
 * Sends clicks on the start and end date text views to the shared date picker. Before opening it,
 * the handler sets the activity's dateIndex to 0 for start or 1 for end, and the confirm handler
 * later reads that index to choose which date to update.
 */
package com.lorvario.trade;

import android.view.View;

import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;

/**
 * 处理起始时间和终止时间文本框点击事件
 */
class HistoryBusinessDateClickListener extends BaseClickListener {

	final QueryHistoryBusinessActivity activity;

	HistoryBusinessDateClickListener(QueryHistoryBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.tvStartTime:
			activity.dateIndex = 0;
			activity.showDatePicker();
			break;
		case R.id.tvEndTime:
			activity.dateIndex = 1;
			activity.showDatePicker();
			break;
		}
	}
}
