/*
 * When the date picker's confirm button is pressed, builds a yyyyMMdd string from the three wheel
 * positions. It checks that string with checkStartDate or checkEndDate, as chosen by dateIndex. If
 * the check passes, it stores the date, shows it as yyyy-MM-dd, closes the popup and runs the
 * history-business query again.
 */
package com.lorvario.trade;

import android.view.View;

import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.util.TimeUtil;

/**
 * 处理日期选择确定按钮点击事件
 */
class HistoryBusinessDateConfirmListener implements android.view.View.OnClickListener {

	final QueryHistoryBusinessActivity activity;

	final WheelView dayWheel;

	final WheelView monthWheel;

	final WheelView yearWheel;

	HistoryBusinessDateConfirmListener(QueryHistoryBusinessActivity activity,
			WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
	}

	@Override
	public void onClick(View v) {
		// Wheel indices start at 0, so the year is offset by minYear and the month and day by 1.
		String y = String.valueOf(yearWheel.getCurrentItem()
				+ QueryHistoryBusinessActivity.minYear);
		String m = String.valueOf(monthWheel.getCurrentItem() + 1);
		String d = String.valueOf(dayWheel.getCurrentItem() + 1);
		// Padding keeps the result eight digits: month index 2 and day index 4 become "03" and
		// "05", so a year of 2020 gives "20200305".
		if (m.length() == 1) {
			m = "0" + m;
		}
		if (d.length() == 1) {
			d = "0" + d;
		}
		String now = y + m + d;
		String todayDate = TimeUtil.formatTime(now, "yyyyMMdd", "yyyy-MM-dd");
		if (activity.dateIndex == 0) {//起始日期
			// If the check fails, the popup stays open and neither the date nor the label changes.
			if (activity.checkStartDate(now)) {
				activity.startDate = now;
				activity.startTimeView.setText(todayDate);
				activity.datePopup.dismiss();
				// An empty position string is passed, as refresh does, instead of the positionStr
				// used by load-more.
				activity.queryBusiness(activity.startDate, activity.endDate, "", true);
			}
		} else {//终止日期
			if (activity.checkEndDate(now)) {
				activity.endDate = now;
				activity.endTimeView.setText(todayDate);
				activity.datePopup.dismiss();
				activity.queryBusiness(activity.startDate, activity.endDate, "", true);
			}
		}
	}
}
