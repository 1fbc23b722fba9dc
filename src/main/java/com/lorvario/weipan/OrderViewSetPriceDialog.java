package com.lorvario.weipan;

import android.content.Context;

import com.lorvario.weipan.dialog.TopBottomPriceDialog;

class OrderViewSetPriceDialog extends TopBottomPriceDialog {
    final WeipanOrderViewActivity activity;
    OrderViewSetPriceDialog(WeipanOrderViewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void submitSettings(long orderTime, String setting1, String setting2, String setting3, String setting4, String setting5) {
        activity.startSetPrice(orderTime, setting1, setting2, setting3, setting4, setting5);
    }
}
