package com.lorvario.weipan;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.weipan.dialog.PingConfirmDialog;

class OrderViewCloseConfirmDialog extends PingConfirmDialog {
    final WeipanOrderViewActivity activity2;
    OrderViewCloseConfirmDialog(WeipanOrderViewActivity orderActivity, TJRBaseActionBarActivity baseActivity) {
        super(baseActivity);
        activity2 = orderActivity;
    }

    @Override
    public void onConfirm() {
        if(activity2.orderInfo != null) {
            activity2.startCloseOrder(activity2.orderInfo.endTime, activity2.orderInfo.symbol);
        }

    }

    @Override
    public void onCancel() {
    }
}
