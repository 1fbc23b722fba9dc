/*
 * Applies the date from the year, month and day wheels to the start or the end of the order
 * history range and checks it against the other end and the maxDate limit. It then queries again
 * from page one. A failed check shows a toast and returns, which keeps the popup open and leaves
 * the query unchanged.
 */
package com.lorvario.upgold;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.lorvario.util.TimeUtil;
import com.lorvario.util.AppUtils;

class HisOrderConfirmClickListener implements View.OnClickListener {
	final UPGoldHisOrderActivity activity;

	HisOrderConfirmClickListener(UPGoldHisOrderActivity activity) {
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
		// Builds a yyyyMMdd key from zero-based indexes: the year index plus minYear, and the
		// month and day indexes plus one, each zero-padded to two digits.
		activity.tempDate = year + month + day;
		// Start date: it is rejected only when strictly after endDate, so a range of a single day
		// is allowed.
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
		} else if (activity.dateType == 1) {
			if (TimeUtil.parse(activity.tempDate)
					.after(activity.maxDate)) {
				AppUtils.showToastWithGravity(activity,
						"截止日期不能超过今天", Gravity.CENTER);
				return;
			}
			if (TimeUtil.parse(activity.tempDate).before(
					activity.startDate)) {
				// Logs the rejected pick and the start in the same yyyyMMdd form so the two can be
				// compared.
				Log.d("time", "selectTime : "
						+ activity.tempDate);
				Log.d("time", "startTime : "
						+ activity.formatDate(
								activity.startDate,
								"yyyyMMdd"));
				AppUtils.showToastWithGravity(activity,
						"截止日期不能小于起始日期", Gravity.CENTER);
				return;
			}
			activity.endDateKey = activity.tempDate;
			activity.endDisplay = year
					+ String.format("-%02d",
							(activity.monthWheel.getCurrentItem() + 1))
					+ String.format("-%02d",
							(activity.dayWheel.getCurrentItem() + 1));
			activity.endDate = TimeUtil.parse(activity.endDateKey);
			activity.endTimeView.setText(activity.endDisplay);
			activity.datePopup.dismiss();
		}
		// Any dateType reaches this point unless a check failed; pageNum 1 makes
		// HisOrderDataCallback replace the list instead of appending to it.
		activity.pageNum = 1;
		activity.queryHisOrder();
	}
}
