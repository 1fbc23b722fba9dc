/*
 * Runs on the UI handler to request a layout of the minute view, then gives it the minute list
 * together with the quote captured by the earlier quote callback.
 */
package com.lorvario.upgold;

import com.velrodor.sdk.market.UPMarketResponse;

class MinuteDataRunnable implements Runnable {
    final MinuteDataCallback callback;
    final UPMarketResponse response;

    MinuteDataRunnable(MinuteDataCallback callback, UPMarketResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.callback.activity.minuteView.requestLayout();
        this.callback.callback.activity.minuteView.setMinuteData(this.response.getMinuteDataList(), this.callback.data);
    }
}
