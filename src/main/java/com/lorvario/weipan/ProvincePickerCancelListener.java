/*
 * Dismisses WeipanModifyBankCardActivity's provincePopup only, so provinceIndex, provinceText and
 * cityText keep their values.
 */
package com.lorvario.weipan;

import android.view.View;

class ProvincePickerCancelListener implements View.OnClickListener {
    final WeipanModifyBankCardActivity activity;
    ProvincePickerCancelListener(WeipanModifyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.provincePopup.dismiss();
    }
}
