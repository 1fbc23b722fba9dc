/*
 * Product picker for WeipanHomeActivity. A choice opens the trade dialog through showTradeDialog,
 * with or without the host's follow position.
 */
package com.lorvario.weipan;

import android.content.Context;

import com.lorvario.http.model2.ResultList;
import com.lorvario.weipan.dialog.SelectProductDialog;
import com.lorvario.weipan.entity.WeipanTrade;

/**
 * WeipanHomeActivity 单品选择对话框
 *
 */
class HomeProductSelectDialog extends SelectProductDialog {
	
	// 宿主引用
	final WeipanHomeActivity home;

    HomeProductSelectDialog(WeipanHomeActivity home , Context context) {
        super(context);
        this.home = home;
    }

    @Override
    public void onPositiveClick() {
    	// do nothing
    }

    @Override
    public void onNegativeClick() {
    	// do nothing
    }

    /**
     * getCurrCode() is called only when a follow position has passed the earlier checks, and must
     * not be null then.
     */
    @Override
    public void onProductSelected(WeipanTrade product, int index) {
        // The follow position is used only if it exists (positionId above zero), its direction
        // equals the chosen index and it belongs to the current product. Otherwise, no follow info
        // is passed, only the held product orders.
        if (home.followInfo != null && home.followInfo.positionId > 0
                && home.followInfo.direction == index && home.getCurrCode().equals(home.followInfo.code)) {
            // Example: followInfo has positionId 12, direction 1 and the current code. Choosing
            // index 1 passes followInfo and productItems' entry for that code, while index 0 takes
            // the else branch.
            home.showTradeDialog(product, index, home.getCurrPrice(),
                    home.followInfo, (ResultList) home.productItems.get(home.followInfo.code));
        } else {
            home.showTradeDialog(product, index, home.getCurrPrice(), null, home.getCurrProductItems());
        }
    }
}
