/*
 * On the UI thread, gives the minute container the tick list, the trade type derived from the
 * current market and the quote's ySettlementPrice. The update is skipped when the container is
 * null.
 */
package com.lorvario.upgold;

import com.velrodor.sdk.market.UPMarketResponse;

class TickDataRunnable implements Runnable {
    final TickDataCallback callback;
    final UPMarketResponse response;

    TickDataRunnable(TickDataCallback callback, UPMarketResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (this.callback.callback.activity.minuteContainer != null) {
            this.callback.callback.activity.minuteContainer.setDetailData(this.response.getTickDataList(), com.lorvario.upgold.helper.GoldTradeUtils.getTradeType(this.callback.callback.activity.getCurrentMarket()), this.callback.data.ySettlementPrice);
        }
    }
}
