package com.lorvario.weipan;

import android.view.View;

class WheelPickCancelListener implements View.OnClickListener {
    final WeipanModifyBankCardActivity activity;
    WheelPickCancelListener(WeipanModifyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.provincePopup.dismiss();
    }
}
