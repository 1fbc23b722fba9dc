/*
 * Close confirmation for WeipanOrderViewActivity. The order screen is kept for the callback, while
 * the base activity goes to PingConfirmDialog.
 */
package com.lorvario.weipan;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.weipan.dialog.PingConfirmDialog;

class OrderViewCloseConfirmDialog extends PingConfirmDialog {
    final WeipanOrderViewActivity activity;
    OrderViewCloseConfirmDialog(WeipanOrderViewActivity orderActivity, TJRBaseActionBarActivity baseActivity) {
        super(baseActivity);
        activity = orderActivity;
    }

    @Override
    public void onConfirm() {
        // Without orderInfo, confirming does nothing; with it, startCloseOrder gets its endTime
        // and symbol.
        if(activity.orderInfo != null) {
            activity.startCloseOrder(activity.orderInfo.endTime, activity.orderInfo.symbol);
        }

    }

    @Override
    public void onCancel() {
    }
}
