/*
 * Cancel button of WeipanModifyBankCardActivity's city picker: it only dismisses cityPopup,
 * leaving cityText as it was.
 */
package com.lorvario.weipan;

import android.view.View;

class CityPickerCancelListener implements View.OnClickListener {
    final WeipanModifyBankCardActivity activity;
    CityPickerCancelListener(WeipanModifyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cityPopup.dismiss();
    }
}
