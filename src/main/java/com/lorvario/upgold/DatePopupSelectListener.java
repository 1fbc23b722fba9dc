/*
 * pickingStart on the activity says which end is being set; the date is checked against the other
 * end, and if it passes, the date and its label are updated, the popup closes and queryHistory
 * runs. A refused date leaves the popup open and shows a centred toast.
 */
package com.lorvario.upgold;

import android.view.Gravity;

import com.lorvario.upgold.widget.DatePickerPopup;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;

import java.util.Date;

/**
 * Takes the date picked for the start or the end of the fill history; a start after the end, or an
 * end before the start, is refused. A good date reloads the history.
 */
class DatePopupSelectListener implements DatePickerPopup.OnDateSelectedListener {
	final UPGoldHistoryExchangeActivity activity;

	DatePopupSelectListener(UPGoldHistoryExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(Date date) {
		if (activity.pickingStart) {
			// Equal start and end dates pass both checks.
			if (date.after(activity.endDate)) {
				AppUtils.showToastWithGravity(activity, "起始日期不能大于截止日期", Gravity.CENTER);
				return;
			}
			activity.startDate = date;
			activity.startTimeView.setText(TimeUtil.formatDate(date));
		} else {
			if (date.before(activity.startDate)) {
				AppUtils.showToastWithGravity(activity, "截止日期不能小于起始日期", Gravity.CENTER);
				return;
			}
			activity.endDate = date;
			activity.endTimeView.setText(TimeUtil.formatDate(date));
		}
		activity.datePopup.dismissPopup();
		activity.queryHistory();
	}
}
