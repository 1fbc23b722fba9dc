/*
 * Closes the date picker popup; no date is stored, the query is not rerun, and dateIndex keeps its
 * value.
 */
package com.lorvario.trade;

import android.view.View;

/**
 * 处理日期选择器取消按钮点击事件
 */
class HistoryBusinessDatePickerCancelListener implements android.view.View.OnClickListener {

	final QueryHistoryBusinessActivity activity;

	HistoryBusinessDatePickerCancelListener(QueryHistoryBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.datePopup.dismiss();
	}
}
