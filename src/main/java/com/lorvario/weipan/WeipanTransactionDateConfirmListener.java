/*
 * Confirm handler of the transaction list's date picker popup. It builds a date string from the
 * three wheels and stores it as the start or the end of the activity's range, depending on
 * selectedIndex. A start date later than currentDate is rejected with a toast and the popup stays
 * open. Otherwise the end date is derived, both labels are updated, the popup is closed and the
 * list is asked to refresh.
 */
package com.lorvario.weipan;

import android.view.Gravity;
import android.view.View;

import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.util.AppUtils;

import java.text.ParseException;
import java.util.Date;

class WeipanTransactionDateConfirmListener implements View.OnClickListener {
    final WheelView yearWheel;
    final WheelView monthWheel;
    final WheelView dayWheel;
    final Date currentDate;
    final WeipanTransactionListActivity activity;

    WeipanTransactionDateConfirmListener(WeipanTransactionListActivity activity, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, Date currentDate) {
        super();
        this.activity = activity;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.currentDate = currentDate;
    }

    @Override
    public void onClick(View view) {
        // Java evaluates + from left to right, so the year item index and minYear are summed as
        // integers before any text is appended; wheel indexes are zero-based, hence the +1 for
        // month and day.
        String date = this.yearWheel.getCurrentItem() + WeipanTransactionListActivity.minYear + String.format("", new Object[]{Integer.valueOf(this.monthWheel.getCurrentItem() + 1)}) + String.format("", new Object[]{Integer.valueOf(this.dayWheel.getCurrentItem() + 1)});
        if(this.activity.selectedIndex == 0) {
            try {
                AppUtils.logMessage(2, "WeipanBudgetDetailActivity--->currentDate = " + this.currentDate + "   currentDate.before(simpleDateFormat.parse(date)) = " + this.currentDate.before(this.activity.dateFormat.parse(date)));
                // Rejecting returns early, so neither the dates nor the list refresh change.
                if (this.currentDate.before(this.activity.dateFormat.parse(date))) {
                    AppUtils.showToastWithGravity(this.activity, "时间不能超过当前日期", Gravity.CENTER);
                    return;
                }
                this.activity.startDate = date;
                // The end date adds 518400000 ms to the parsed start, which is 6 × 86400000 ms per
                // day.
                Date startDay = this.activity.dateFormat.parse(date);
                // end date is six days after the chosen start date
                this.activity.endDate = this.activity.dateFormat.format(new Date(startDay.getTime() + 518400000));
            } catch (ParseException e) {
                // On a parse failure the fields keep whatever was assigned before the exception,
                // and the labels below still show those values.
                e.printStackTrace();
            }
            this.activity.startTimeText.setText(this.activity.startDate);
            this.activity.endTimeText.setText(this.activity.endDate);
            this.activity.datePickerPopup.dismiss();
        } else {
            this.activity.endDate = date;
            this.activity.endTimeText.setText(date);
            this.activity.datePickerPopup.dismiss();
        }

        this.activity.pullRefreshList.setRefreshing();
    }
}
