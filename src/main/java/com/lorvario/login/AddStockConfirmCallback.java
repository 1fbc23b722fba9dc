/*
 * Button callbacks for the owner's delete confirmation dialog. Both buttons dismiss
 * owner.deleteDialog, and only the positive one then deletes the stock whose code
 * StockItemClickListener stored in owner.pendingCode.
 */
package com.lorvario.login;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/** 确认删除股票 */
class AddStockConfirmCallback extends BaseDialog {
    final LoginAddMyStockActivity owner;

    AddStockConfirmCallback(final LoginAddMyStockActivity loginAddMyStockActivity,
                            Context context) {
        super(context);
        owner = loginAddMyStockActivity;
    }

    @Override
    public void onPositiveClick() {
        owner.deleteDialog.dismiss();
        owner.deleteStock(owner.pendingCode);
    }

    @Override
    public void onNegativeClick() {
        owner.deleteDialog.dismiss();
    }
}
