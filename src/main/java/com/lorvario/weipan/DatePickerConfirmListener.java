/*
 * Builds a date string in the form year-MM-dd from the three wheel positions when confirm is
 * clicked. The string is stored as the activity's start or end date, depending on pickerTarget,
 * and the matching label is updated. A start date later than the date passed in at construction is
 * rejected with a toast, and the dialog stays open. After a date is accepted, the list is set
 * refreshing if the activity says a reload is needed.
 */
package com.lorvario.weipan;

import android.view.Gravity;
import android.view.View;

import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.util.AppUtils;

import java.text.ParseException;
import java.util.Date;

class DatePickerConfirmListener implements View.OnClickListener {

	final WheelView yearWheel;
	final WheelView monthWheel;
	final WheelView dayWheel;
	final Date currentDate;
	
	final WeipanBudgetDetailActivity activity;

	DatePickerConfirmListener(WeipanBudgetDetailActivity activity, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, Date currentDate){
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.currentDate = currentDate;
	}
	
	@Override
	public void onClick(View v) {
		StringBuilder builder = new StringBuilder();
		builder.append(yearWheel.getCurrentItem()
				+ WeipanBudgetDetailActivity.baseYear);
		// Wheel items are zero-based, so month item 0 becomes "-01" and day item 8 becomes "-09",
		// each padded to two digits.
		builder.append(String.format("-%02d", (monthWheel.getCurrentItem() + 1)));
		builder.append(String.format("-%02d", (dayWheel.getCurrentItem() + 1)));
		String date = builder.toString();
		// Only target 0, the start date, is checked against currentDate; any other target is
		// stored as the end date without a check.
		if(activity.pickerTarget == 0){
			try {
				AppUtils.logMessage(2, "WeipanBudgetDetailActivity--->currentDate = " + currentDate + "   currentDate.before(simpleDateFormat.parse(date)) = " + currentDate.before(activity.dateFormat.parse(date)));
				if(currentDate.before(activity.dateFormat.parse(date))){
					AppUtils.showToastWithGravity(activity, "时间不能超过当前日期", Gravity.CENTER);
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			activity.startDate = date;
			activity.startDateView.setText(date);
			activity.datePickerDialog.dismiss();
		}else{
			activity.endDate = date;
			activity.endDateView.setText(date);
			activity.datePickerDialog.dismiss();
		}
		if(activity.needsReload()){
			activity.pullListView.setRefreshing();
		}
		
		
	}

}
