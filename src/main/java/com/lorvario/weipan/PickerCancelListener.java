package com.lorvario.weipan;

import android.view.View;

class PickerCancelListener implements View.OnClickListener {
    final WeipanModifyBankCardActivity activity;
    PickerCancelListener(WeipanModifyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cityPopup.dismiss();
    }
}
