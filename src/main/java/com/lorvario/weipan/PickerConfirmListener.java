package com.lorvario.weipan;

import android.view.View;

class PickerConfirmListener implements View.OnClickListener {
    final WeipanModifyBankCardActivity activity;
    PickerConfirmListener(WeipanModifyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String city = String.valueOf(activity.cityWheel.getAdapter().getItem(activity.cityWheel.getCurrentItem()));
        activity.cityText.setText(city);
        activity.cityPopup.dismiss();
    }
}
