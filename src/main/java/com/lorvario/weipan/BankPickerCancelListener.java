/*
 * Click handler that closes the activity's bankPopup and leaves bankText unchanged.
 */
package com.lorvario.weipan;

import android.view.View;

class BankPickerCancelListener implements View.OnClickListener {
    final WeipanModifyBankCardActivity activity;
    BankPickerCancelListener(WeipanModifyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bankPopup.dismiss();
    }
}
