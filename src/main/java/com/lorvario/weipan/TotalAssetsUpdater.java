package com.lorvario.weipan;

import com.lorvario.util.AppUtils;

class TotalAssetsUpdater implements Runnable {
    final WeipanHomeActivity.HomeIndexTask holder;
    TotalAssetsUpdater(WeipanHomeActivity.HomeIndexTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.totalAssetsText.setText(AppUtils.formatAmountCompact(holder.activity.balance + holder.activity.totalPositionMoney));
    }
}
