/*
 * When the minute chart reports it has gone out of range, this posts a LandPriceRequestTask to the
 * shared mainHandler, but only if stockCode is non-empty.
 */
package com.lorvario.weipan;

import android.text.TextUtils;

import com.lorvario.weipan.chart.MinuteLineChart;

class LandRefreshListener implements MinuteLineChart.OutOfRangeListener {
    final WeiPanHomeLandActivity activity;
    LandRefreshListener(WeiPanHomeLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOutOfRange() {
        if(!TextUtils.isEmpty(activity.stockCode)) {
            WeiPanHomeLandActivity.mainHandler.post(new LandPriceRequestTask(this));
        }

    }
}
