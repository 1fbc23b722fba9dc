/*
 * Handles the current-balance reply for the assets screen. On success it stores the absolute
 * usable, margin and frozen amounts and the raw balance object on the activity, then shows each
 * formatted amount in its own text view. On failure it records the error message and code on the
 * activity instead. Either way it ends with onRequestFinished, so the activity hears that this
 * request is done whatever its outcome.
 */
package com.lorvario.upgold;

import com.lorvario.util.AppUtils;
import com.lorvario.util.TextSizeUtil;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldCurrBal;

class AssetBalanceCallback implements UPGoldDataCallback<UPGoldCurrBal> {
    final UPGoldMyAssetsActivity activity;

    AssetBalanceCallback(UPGoldMyAssetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UPGoldResponse<UPGoldCurrBal> response) {
        if (response.isSuccess()) {
            // Math.abs drops any sign, so a margin of -120.5 is stored and shown as 120.5.
            this.activity.holdValue = Math.abs(response.getResult().curCanUse);
            this.activity.cashValue = Math.abs(response.getResult().posMargin);
            this.activity.frozenValue = Math.abs(response.getResult().exchFrozBal);
            this.activity.currBalance = response.getResult();
            // Each text size comes from fitTextSize, given the view's paint, a sample string, 14.0
            // and the formatted amount, and is set before the text. This field's sample has no
            // minus sign; the other two have one.
            this.activity.canUseText.setTextSize(TextSizeUtil.fitTextSize(this.activity.canUseText.getPaint(), "99999.99", 14.0F, AppUtils.formatAmountCompact(this.activity.holdValue)));
            this.activity.canUseText.setText(AppUtils.formatAmountCompact(this.activity.holdValue));
            this.activity.posMarginText.setTextSize(TextSizeUtil.fitTextSize(this.activity.posMarginText.getPaint(), "-99999.99", 14.0F, AppUtils.formatAmountCompact(this.activity.cashValue)));
            this.activity.posMarginText.setText(AppUtils.formatAmountCompact(this.activity.cashValue));
            this.activity.exchFrozenText.setTextSize(TextSizeUtil.fitTextSize(this.activity.exchFrozenText.getPaint(), "-99999.99", 14.0F, AppUtils.formatAmountCompact(this.activity.frozenValue)));
            this.activity.exchFrozenText.setText(AppUtils.formatAmountCompact(this.activity.frozenValue));
        } else {
            // The failure details go into pendingTarget and pendingType, and no view is touched on
            // this path.
            this.activity.pendingTarget = response.getError();
            this.activity.pendingType = response.getErrorCode();
        }
        this.activity.onRequestFinished();
    }
}
