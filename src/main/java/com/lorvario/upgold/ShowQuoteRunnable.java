package com.lorvario.upgold;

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
        // Visibility 0 is View.VISIBLE; the layout is shown before the quote is filled in.
        this.listener.activity.klineDataLayout.setVisibility(0);
        this.listener.activity.showQuote(this.quote);
    }
}
