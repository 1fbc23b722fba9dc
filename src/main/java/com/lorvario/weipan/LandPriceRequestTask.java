package com.lorvario.weipan;

class LandPriceRequestTask implements Runnable {
    final LandRefreshListener landListener;
    LandPriceRequestTask(LandRefreshListener landListener) {
        this.landListener = landListener;
    }

    @Override
    public void run() {
        WeiPanHomeLandActivity activity=landListener.activity;
        activity.priceTask.request(activity.getCurrentTab().tabId, activity.getFilterType(), String.valueOf(activity.getCurrentUserId()), activity.productCode, activity.dateRange.start, activity.dateRange.end, activity);
    }
}
