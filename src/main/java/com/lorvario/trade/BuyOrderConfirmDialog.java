/*
 * Order confirmation dialog for BuyActivity. Confirming dismisses it, then calls placeOrder with
 * the market code from exchangeType, the stock code, the price field's trimmed text read at
 * confirm time, "0", the tradeType, and the tag fixed at construction. Cancelling only dismisses.
 */
package com.lorvario.trade;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.util.AppUtils;

class BuyOrderConfirmDialog extends BaseDialog {
    final BuyActivity activity;
    final String tag;

    BuyOrderConfirmDialog(BuyActivity buyActivity, Context context, String tag) {
        super(context);
        activity = buyActivity;
        this.tag = tag;
    }

    @Override
    public void onConfirm() {
        dismiss();
        activity.placeOrder(
                AppUtils.prefixToMarketCode(activity.exchangeType),
                activity.stockCode, activity.etPrice.getText().toString()
                        .trim(), "0", activity.tradeType, tag);
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}
