/*
 * Handles the renew button: with items loaded and one chosen, it asks the recharge activity to
 * renew for the current user's id and that item's id; otherwise only a toast appears.
 */
package com.lorvario.upgold;

import android.view.View;

import com.lorvario.util.AppUtils;

/**
 * Renews the VIP with the chosen choice; without one nothing is sent.
 */
class RechargeClickListener implements View.OnClickListener {
    final UPGoldRechargeActivity activity;

    RechargeClickListener(UPGoldRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.hasItems || activity.selectedItem == null) {
            AppUtils.showShortToast("请选择续费项目", activity);
            return;
        }
        activity.startRenew(String.valueOf(activity.getCurrentUserId()), activity.selectedItem.id);
    }
}
