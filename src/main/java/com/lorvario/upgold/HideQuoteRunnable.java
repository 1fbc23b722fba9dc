package com.lorvario.upgold;

class HideQuoteRunnable implements Runnable {
    final QuoteVisibilityListener listener;

    HideQuoteRunnable(QuoteVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Visibility 8 is View.GONE, so the layout also gives up its space.
        this.listener.activity.klineDataLayout.setVisibility(8);
    }
}
