/*
 * Turns MinuteLineChart's out-of-range event into a refresh of WeipanHomeActivity.
 */
package com.lorvario.weipan;

import android.text.TextUtils;

import com.lorvario.weipan.chart.MinuteLineChart;

class HomeChartReloadListener implements MinuteLineChart.OutOfRangeListener {
  
    /** 对微盘首页的内部类的访问需要通过外部类 */
    final WeipanHomeActivity activity;

    HomeChartReloadListener(WeipanHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOutOfRange() {
        // Without a current product code the chart edge event is ignored.
        if(!TextUtils.isEmpty(activity.getCurrCode())) {
            // Posted to mainHandler rather than run inline. The runnable receives this listener,
            // whose activity field leads back to the host.
            activity.mainHandler.post(new HomeRefreshRunnable(this));        
        }
    }

}
