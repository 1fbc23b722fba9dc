/*
 * If the landscape fragment is added and both views exist, reserves header space in the kline view
 * from the FuQuan layout's height, places that layout just below the chart and shows it. It then
 * rebinds the last kline data whenever that data is present.
 */
package com.lorvario.quotation.stock;

import android.view.View;
import android.widget.RelativeLayout;

class StockKlineLandLayoutTask implements Runnable {
    final StockKlineLandFragment fragment;

    StockKlineLandLayoutTask(StockKlineLandFragment fragmentP) {
        this.fragment = fragmentP;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.fuQuanLayout != null && fragment.klineView != null) {
            fragment.klineView.headerHeight = fragment.fuQuanLayout.getHeight() + 8;
            fragment.klineView.requestLayout();
            RelativeLayout.LayoutParams lpl = (RelativeLayout.LayoutParams) fragment.fuQuanLayout.getLayoutParams();
            // Example: chartTop 20 and chartHeight 300 give a top margin of 325.
            lpl.setMargins(0, fragment.klineView.chartTop + fragment.klineView.chartHeight + 5, 0, 0);
            fragment.fuQuanLayout.setVisibility(View.VISIBLE);
        }
        if (fragment.lastKlineData != null)
            fragment.bindQuote(fragment.lastKlineData);
    }
}
