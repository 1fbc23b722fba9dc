/*
 * When run, binds the MarketData given at construction to the kline fragment, not whatever data
 * the fragment holds at that moment.
 */
package com.lorvario.quotation.stock;

import com.lorvario.quotation.data.MarketData;

class StockKlineUpdateTask implements Runnable {
    final StockKlineFragment fragment;
    final MarketData callback;

    StockKlineUpdateTask(StockKlineFragment fragmentP, MarketData stockInfo) {
        this.fragment = fragmentP;
        this.callback = stockInfo;
    }

    @Override
    public void run() {
        fragment.bindQuote(this.callback);
    }
}
