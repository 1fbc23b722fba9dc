/*
 * Closes the date picker popup and leaves pageIndex, both dates and the list unchanged.
 */
package com.lorvario.trade;

import android.view.View;

/**
 * 处理日期选择器取消按钮点击执行事件
 */
class HistoryEntrustDatePickerCancelListener implements android.view.View.OnClickListener {

	final QueryHistoryEntrustActivity activity;

	HistoryEntrustDatePickerCancelListener(QueryHistoryEntrustActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.datePopup.dismiss();
	}
}
