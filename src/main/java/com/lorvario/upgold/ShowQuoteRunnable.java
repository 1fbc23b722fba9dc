/*
 * Posted to the UI handler when the kline chart asks to show a quote. It makes the quote layout
 * visible and passes the quote to the activity's showQuote.
 */
package com.lorvario.upgold;

import android.view.View;

import com.lorvario.quotation.data.MarketData;

class ShowQuoteRunnable implements Runnable {
    final QuoteVisibilityListener listener;
    final MarketData quote;

    ShowQuoteRunnable(QuoteVisibilityListener listener, MarketData quote) {
        this.listener = listener;
        this.quote = quote;
    }

    @Override
    public void run() {
        // The layout is shown before the quote is filled in.
        this.listener.activity.klineDataLayout.setVisibility(View.VISIBLE);
        this.listener.activity.showQuote(this.quote);
    }
}
