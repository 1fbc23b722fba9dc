/*
 * Handles the current-balance reply: it always closes the progress dialog, and on success stores
 * curCanUse in the activity's rate field and recomputes the maximum buy.
 */
package com.lorvario.upgold;

import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldCurrBal;

class BuyBalanceCallback implements UPGoldDataCallback<UPGoldCurrBal> {
    final UPGoldBuyActivity activity;

    BuyBalanceCallback(UPGoldBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UPGoldResponse<UPGoldCurrBal> resp) {
        activity.dismissProgressDialog();
        if (resp.isSuccess()) {
            activity.rate = resp.getResult().curCanUse;
            activity.refreshMaxBuy();
        }
    }
}
