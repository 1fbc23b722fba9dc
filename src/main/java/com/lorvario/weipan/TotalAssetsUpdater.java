/*
 * Runnable that shows balance plus totalPositionMoney in totalAssetsText, the same sum
 * CurrHoldRefreshTask saves and displays.
 */
package com.lorvario.weipan;

import com.lorvario.util.AppUtils;

class TotalAssetsUpdater implements Runnable {
    final WeipanHomeActivity holder;
    TotalAssetsUpdater(WeipanHomeActivity holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.totalAssetsText.setText(AppUtils.formatAmountCompact(holder.balance + holder.totalPositionMoney));
    }
}
