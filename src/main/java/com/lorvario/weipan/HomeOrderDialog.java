/*
 * Order dialog opened from WeipanHomeActivity. All order data is handed to OrderDialog in the
 * constructor. home is kept as a field separate from the context passed to super, though both are
 * WeipanHomeActivity.
 */
package com.lorvario.weipan;

import com.lorvario.http.model2.ResultList;
import com.lorvario.weipan.dialog.OrderDialog;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.CurrPrice;
import com.lorvario.weipan.entity.WeipanFollowInfo;
import com.lorvario.weipan.entity.WeipanTrade;

import java.util.List;

/**
 * WeipanHomeActivity 下单对话框
 *
 */
class HomeOrderDialog extends OrderDialog {

	// 宿主引用
	final WeipanHomeActivity home;

    /**
     * Every order argument goes straight to OrderDialog. This subclass adds only the host
     * reference and empty button callbacks.
     */
    HomeOrderDialog(WeipanHomeActivity home, WeipanHomeActivity context, WeipanTrade product, int direction,
            CurrPrice currPrice, double cashBalance, Credential credential, List couponList, WeipanFollowInfo followInfo,
            ResultList condBidQutoListProduct) {
        super(context, product, direction, currPrice, cashBalance, credential, couponList, followInfo, condBidQutoListProduct);
        this.home = home;
    }

    /**
     * Neither button hook makes a host call.
     */
    @Override
    public void onPositiveClick() {
    	// do nothing
    }

    @Override
    public void onNegativeClick() {
    	// do nothing
    }

}
