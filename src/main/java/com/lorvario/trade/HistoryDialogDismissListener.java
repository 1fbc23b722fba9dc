/*
 * A click handler that closes the history screen's date dialog without applying the wheel
 * selection, so the start and end dates stay unchanged.
 */
package com.lorvario.trade;

import android.view.View;

class HistoryDialogDismissListener implements View.OnClickListener {

    final BankSecuritiesTransferHistoryActivity activity;

    HistoryDialogDismissListener(BankSecuritiesTransferHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dateDialog.dismiss();
    }
}
