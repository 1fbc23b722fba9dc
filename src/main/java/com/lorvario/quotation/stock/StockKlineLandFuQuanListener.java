/*
 * Forwards KlineChartView change events to StockKlineLandFragment: onClearQuote calls clearQuote,
 * and onFuQuanChanged passes the new flag to updateFuQuanButton.
 */
package com.lorvario.quotation.stock;

import com.lorvario.quotation.kline.KlineChartView.KlineChangeListener;

class StockKlineLandFuQuanListener implements KlineChangeListener {
    final StockKlineLandFragment fragment;

    StockKlineLandFuQuanListener(StockKlineLandFragment fragmentP) {
        this.fragment = fragmentP;
    }

    @Override
    public void onClearQuote() {
        fragment.clearQuote();
    }

    @Override
    public void onFuQuanChanged(boolean fuQuan) {
        fragment.updateFuQuanButton(fuQuan);
    }
}
