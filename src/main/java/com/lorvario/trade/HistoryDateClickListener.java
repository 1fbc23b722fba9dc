/*
 * Handles taps on the start and end date fields of the transfer history screen by recording which
 * field is being edited in dateSelectMode and then opening the date picker.
 */
package com.lorvario.trade;

import android.view.View;

import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;

class HistoryDateClickListener extends BaseClickListener {

    final BankSecuritiesTransferHistoryActivity activity;

    HistoryDateClickListener(BankSecuritiesTransferHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tvStartTime:
                // Mode 0 means the start date and 1 means the end date; HistoryDateConfirmListener
                // reads this value on confirm.
                activity.dateSelectMode = 0;
                activity.showDatePicker();
                break;
            case R.id.tvEndTime:
                activity.dateSelectMode = 1;
                activity.showDatePicker();
                break;
        }
    }
}
