/*
 * Cancel button of the transaction list's date picker: it only dismisses the popup, leaving
 * startDate, endDate and the list untouched.
 */
package com.lorvario.weipan;

import android.view.View;

class WeipanTransactionDialogCancelListener implements View.OnClickListener {
    final WeipanTransactionListActivity activity;

    WeipanTransactionDialogCancelListener(WeipanTransactionListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.datePickerPopup.dismiss();
    }
}
