/*
 * Confirms a choice from the year, month and day wheels of the history date dialog. It builds a
 * yyyyMMdd string, checks it with the start-date or end-date rule chosen by dateSelectMode, and if
 * the date passes, stores it, shows it as yyyy-MM-dd, closes the dialog and reloads the history
 * for the new range.
 */
package com.lorvario.trade;

import android.view.View;

import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.util.TimeUtil;

class HistoryDateConfirmListener implements View.OnClickListener {

    final BankSecuritiesTransferHistoryActivity activity;
    final WheelView yearWheel;
    final WheelView monthWheel;
    final WheelView dayWheel;

    HistoryDateConfirmListener(BankSecuritiesTransferHistoryActivity activity, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        this.activity = activity;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onClick(View v) {
        // Wheel items are zero-based offsets: the year is the index plus yearBase, and month and
        // day are each the index plus one.
        String year = String.valueOf(yearWheel.getCurrentItem() + BankSecuritiesTransferHistoryActivity.yearBase);
        String month = String.valueOf(monthWheel.getCurrentItem() + 1);
        String day = String.valueOf(dayWheel.getCurrentItem() + 1);
        // Month and day are padded to two digits, so year 2020 with month index 2 and day index 6
        // gives 20200307.
        String date = year + (month.length() == 1 ? "0" + month : month) + (day.length() == 1 ? "0" + day : day);
        String showDate = TimeUtil.formatTime(date, "yyyyMMdd", "yyyy-MM-dd");

        if (activity.dateSelectMode == 0) {
            // If the date fails the check, nothing is stored and the dialog stays open.
            if (activity.isValidStartDate(date)) {
                activity.startDate = date;
                activity.startDateView.setText(showDate);
                activity.dateDialog.dismiss();
                // An empty page token is passed here, unlike load-more, which passes the saved
                // token, so the query starts over for the new range.
                activity.loadHistory(activity.startDate, activity.endDate, "", true);
            }
        } else {
            if (activity.isValidEndDate(date)) {
                activity.endDate = date;
                activity.endDateView.setText(showDate);
                activity.dateDialog.dismiss();
                activity.loadHistory(activity.startDate, activity.endDate, "", true);
            }
        }
    }
}
