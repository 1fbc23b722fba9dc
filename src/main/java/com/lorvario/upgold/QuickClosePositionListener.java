/*
 * Handles the quick-close button in the holdings list, reading the holding from the clicked view's
 * tag. A holding that is null, has no product code, has a zero opening average price or has type 0
 * is rejected with a refresh toast. Any other holding opens the buy screen with that holding and a
 * code chosen by position type.
 */
package com.lorvario.upgold;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.util.AppUtils;
import com.lorvario.upgold.adapter.HoldInfoAdapter;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;

class QuickClosePositionListener implements HoldInfoAdapter.OnQuickCloseListener {
    final UPGoldMyAssetsActivity activity;

    QuickClosePositionListener(UPGoldMyAssetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuickCloseClick(View v) {
        UPGoldHoldInfo entity = (UPGoldHoldInfo) v.getTag();
        if (entity == null || TextUtils.isEmpty(entity.proCode) || 0.0d == entity.openAvePri || entity.type == 0) {
            AppUtils.showToastWithGravity(this.activity.getApp(), "参数错误,请刷新数据", Gravity.CENTER);
        } else {
            HttpLogger.log(Log.VERBOSE, "UPGoldMyAssetsActivity--->快速平仓 entity.proCode = " + entity.proCode + " entity.openAvePri = " + entity.openAvePri + " entity.type = " + entity.type);
            // Type 1 passes "4043"; any other non-zero type passes "4044".
            if (1 == entity.type) {
                UPGoldBuyActivity.startWithHoldInfo(this.activity, "4043", entity);
            } else {
                UPGoldBuyActivity.startWithHoldInfo(this.activity, "4044", entity);
            }
        }
    }
}
