/*
 * Handles a tap on a stock row. It records the row index and the stock's full code on the owner,
 * then opens the delete dialog; AddStockConfirmCallback later deletes owner.pendingCode.
 */
package com.lorvario.login;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.quotation.entity.MyStock;

/** 点击事件 */
class StockItemClickListener implements AdapterView.OnItemClickListener {
    final LoginAddMyStockActivity owner;

    StockItemClickListener(final LoginAddMyStockActivity loginAddMyStockActivity) {
        owner = loginAddMyStockActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        owner.selectedIndex = i;
        MyStock mystock = owner.adapter.getItemAt(i);
        owner.pendingCode = mystock.fullCode;
        owner.showDeleteDialog();
    }
}
