/*
 * Runnable posted by LandRefreshListener that asks minuteChart to request data. It passes the
 * project name, client id, user id, stock code and the weipanUser key and secret, and
 * chartLoadCallback receives the result.
 */
package com.lorvario.weipan;

class LandPriceRequestTask implements Runnable {
    final LandRefreshListener landListener;
    LandPriceRequestTask(LandRefreshListener landListener) {
        this.landListener = landListener;
    }

    @Override
    public void run() {
        WeiPanHomeLandActivity activity=landListener.activity;
        activity.minuteChart.requestData(activity.getApp().wpProjectName, activity.getApp().getClientId(), String.valueOf(activity.getCurrentUserId()), activity.stockCode, activity.weipanUser.key, activity.weipanUser.secret, activity.chartLoadCallback);
    }
}
