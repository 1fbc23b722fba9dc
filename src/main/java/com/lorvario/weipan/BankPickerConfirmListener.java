/*
 * Click handler that copies the bankAdapter item at bankWheel's current position into bankText.
 * The text is set before bankPopup is dismissed.
 */
package com.lorvario.weipan;

import android.view.View;

class BankPickerConfirmListener implements View.OnClickListener {
    final WeipanModifyBankCardActivity activity;
    BankPickerConfirmListener(WeipanModifyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bankText.setText(activity.bankAdapter.getItem(activity.bankWheel.getCurrentItem()));
        activity.bankPopup.dismiss();
    }
}
