/*
 * Applies the wheel selection to the start or the end of the transfer history range and then
 * reloads from page one. todayDate holds the current end bound and monthAgoDate the start bound,
 * because each valid pick overwrites one of them; nowDate caps the end. A rejected pick shows a
 * toast and returns, which keeps the popup open.
 */
package com.lorvario.upgold;

import android.view.Gravity;
import android.view.View;

import com.lorvario.util.TimeUtil;
import com.lorvario.util.AppUtils;

class HisTransferConfirmClickListener implements View.OnClickListener {
	final UPGoldHisTransferActivity activity;

	HisTransferConfirmClickListener(UPGoldHisTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String year = String.valueOf(activity.yearWheel.getCurrentItem() + activity.minYear);
		final String month = String.format("%02d", (activity.monthWheel.getCurrentItem() + 1));
		final String day = String.format("%02d", (activity.dayWheel.getCurrentItem() + 1));
		// pickedDateKey is in yyyyMMdd form, built from the zero-based wheel indexes plus minYear
		// or plus one.
		activity.pickedDateKey = year + month + day;
		// dateTarget 0 sets the start, which must not be after todayDate; todayDate is also
		// rewritten whenever an end is chosen, so it tracks the current end.
		if (activity.dateTarget == 0) {
			if (TimeUtil.parse(activity.pickedDateKey).after(activity.todayDate)) {
                AppUtils.showToastWithGravity(activity,
                        "起始日期不能大于截止日期", Gravity.CENTER);
				return;
			}
			activity.startDateYmd = activity.pickedDateKey;
			activity.startDateText = year + String.format("-%02d", (activity.monthWheel.getCurrentItem() + 1))
					+ String.format("-%02d", (activity.dayWheel.getCurrentItem() + 1));
			// monthAgoDate becomes the start bound that later end-date picks are checked against.
			activity.monthAgoDate = TimeUtil.parse(activity.startDateYmd);
			activity.startTimeView.setText(activity.startDateText);
			activity.datePickerPopup.dismiss();
		} else if (activity.dateTarget == 1) {
			if (TimeUtil.parse(activity.pickedDateKey).after(activity.nowDate)) {
                AppUtils.showToastWithGravity(activity,
                        "截止日期不能超过今天", Gravity.CENTER);
				return;
			}
			// The end may not precede the chosen start held in monthAgoDate.
			if (TimeUtil.parse(activity.pickedDateKey).before(activity.monthAgoDate)) {
                AppUtils.showToastWithGravity(activity,
                        "截止日期不能小于起始日期", Gravity.CENTER);
				return;
			}
			activity.endDateYmd = activity.pickedDateKey;
			activity.endDateText = year + String.format("-%02d", (activity.monthWheel.getCurrentItem() + 1))
					+ String.format("-%02d", (activity.dayWheel.getCurrentItem() + 1));
			// todayDate now holds the chosen end, and any later start-date pick is checked against
			// it.
			activity.todayDate = TimeUtil.parse(activity.endDateYmd);
			activity.endTimeView.setText(activity.endDateText);
			activity.datePickerPopup.dismiss();
		}
		// Resetting pageIndex to 1 makes loadData request the first page again with the new range.
		activity.pageIndex = 1;
		activity.loadData();
	}
}
