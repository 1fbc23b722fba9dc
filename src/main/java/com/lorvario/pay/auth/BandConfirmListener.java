/*
 * Copies the adapter's bank entry at the wheel's current position into the bank field, then closes
 * the picker popup.
 */
package com.lorvario.pay.auth;

import android.view.View;

class BandConfirmListener implements View.OnClickListener {
    final PayAuthSettingBandActivity activity;

    BandConfirmListener(PayAuthSettingBandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.bankEdit.setText(this.activity.bankAdapter.getItem(this.activity.bankWheel.getCurrentItem()));
        this.activity.bankPopup.dismiss();
    }
}
