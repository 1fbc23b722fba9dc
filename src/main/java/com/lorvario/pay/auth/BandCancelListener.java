/*
 * Closes the bank picker popup on the bind-card activity and leaves the bank field unchanged.
 */
package com.lorvario.pay.auth;

import android.view.View;

class BandCancelListener implements View.OnClickListener {
    final PayAuthSettingBandActivity activity;

    BandCancelListener(PayAuthSettingBandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.bankPopup.dismiss();
    }
}
