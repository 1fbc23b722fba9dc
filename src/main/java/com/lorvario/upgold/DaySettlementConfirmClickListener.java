/*
 * Applies the date picked on the three wheels to either the start or the end of the settlement
 * query range and rejects a date that would break the range. On a valid pick it closes the popup
 * and reloads from page one. Wheel positions are zero-based indexes, so the year adds the
 * activity's minYear and the month and day each add one.
 */
package com.lorvario.upgold;

import android.view.Gravity;
import android.view.View;

import com.lorvario.util.TimeUtil;
import com.lorvario.util.AppUtils;

class DaySettlementConfirmClickListener implements View.OnClickListener {
	final UPGoldDaySettlementActivity activity;

	DaySettlementConfirmClickListener(UPGoldDaySettlementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String year = String.valueOf(activity.yearWheel
				.getCurrentItem() + activity.minYear);
		final String month = String.format("%02d",
				(activity.monthWheel.getCurrentItem() + 1));
		final String day = String.format("%02d",
				(activity.dayWheel.getCurrentItem() + 1));
		// tempDate is in yyyyMMdd form; for example, month index 0 and day index 8 contribute "01"
		// and "09".
		activity.tempDate = year + month + day;
		// dateType 0 edits the start, which must not fall after the current endDate; a toast
		// followed by return keeps the popup open and skips the reload.
		if (activity.dateType == 0) {
			if (TimeUtil.parse(activity.tempDate)
					.after(activity.endDate)) {
				AppUtils.showToastWithGravity(activity,
						"起始日期不能大于截止日期", Gravity.CENTER);
				return;
			}
			activity.startDateKey = activity.tempDate;
			activity.startDisplay = year
					+ String.format("-%02d",
							(activity.monthWheel.getCurrentItem() + 1))
					+ String.format("-%02d", (activity.dayWheel
							.getCurrentItem() + 1));
			activity.startDate = TimeUtil.parse(activity.startDateKey);
			activity.startTimeView.setText(activity.startDisplay);
			activity.datePopup.dismiss();
		}else if(activity.dateType == 1){
			if (TimeUtil.parse(activity.tempDate)
					.after(activity.maxDate)) {
				AppUtils.showToastWithGravity(activity,
						"截止日期不能超过今天", Gravity.CENTER);
				return;
			}
			if (TimeUtil.parse(activity.tempDate).before(
					activity.startDate)) {
				AppUtils.showToastWithGravity(activity,
						"截止日期不能小于起始日期", Gravity.CENTER);
				return;
			}
			activity.endDateKey = activity.tempDate;
			activity.endDisplay = year
					+ String.format("-%02d",
							(activity.monthWheel.getCurrentItem() + 1))
					+ String.format("-%02d", (activity.dayWheel.getCurrentItem() + 1));
			activity.endDate = TimeUtil.parse(activity.endDateKey);
			activity.endTimeView.setText(activity.endDisplay);
			activity.datePopup.dismiss();
		}
		// This is reached after a valid pick, or when dateType is neither 0 nor 1; resetting
		// pageNum to 1 makes DaySettlementDataCallback replace the list rather than append to it.
		activity.pageNum = 1;
		activity.querySettlement();
	}
}
