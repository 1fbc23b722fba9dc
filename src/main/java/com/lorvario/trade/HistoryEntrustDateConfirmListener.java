/*
 * When the picker's confirm button is pressed, turns the year, month and day wheel positions into
 * a yyyyMMdd string. Depending on pageIndex, it checks that string as the start date or the end
 * date. If the check passes, it stores the date, shows it as yyyy-MM-dd, closes the popup and
 * queries history entrusts for the new range.
 */
package com.lorvario.trade;

import android.view.View;

import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.util.TimeUtil;

/**
 * 处理日历确定按钮点击执行事件
 */
class HistoryEntrustDateConfirmListener implements android.view.View.OnClickListener {

	final QueryHistoryEntrustActivity activity;
	final WheelView dayWheel;
	final WheelView monthWheel;
	final WheelView yearWheel;

	HistoryEntrustDateConfirmListener(
			QueryHistoryEntrustActivity activity,
			WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
	}

	@Override
	public void onClick(View v) {
		// Wheel indices start at 0: the year wheel is offset by minYear, and the month and day
		// wheels by 1.
		String y = String.valueOf(yearWheel.getCurrentItem() + QueryHistoryEntrustActivity.minYear);
		String m = String.valueOf(monthWheel.getCurrentItem() + 1);
		String d = String.valueOf(dayWheel.getCurrentItem() + 1);
		// Zero-padding keeps eight digits: month index 10 and day index 0 give "11" and "01", so a
		// year of 2019 gives "20191101".
		if (m.length() == 1) {
			m = "0" + m;
		}
		if (d.length() == 1) {
			d = "0" + d;
		}
		String now = y + m + d;
		String todayDate = TimeUtil.formatTime(now, "yyyyMMdd", "yyyy-MM-dd");
		if (activity.pageIndex == 0) {
			// A date that fails the check leaves the popup open and the stored dates unchanged.
			if (activity.checkStartDate(now)) {
				activity.startDate = now;
				activity.startTimeView.setText(todayDate);
				activity.datePopup.dismiss();
				// The empty position string starts the listing again instead of continuing from
				// positionStr.
				activity.queryEntrust(
						activity.startDate, activity.endDate, "", true);
			}
		} else {
			if (activity.checkEndDate(now)) {
				activity.endDate = now;
				activity.endTimeView.setText(todayDate);
				activity.datePopup.dismiss();
				activity.queryEntrust(
						activity.startDate, activity.endDate, "", true);
			}
		}
	}
}
