package com.lorvario.upgold;

import android.view.View;

class HideQuoteRunnable implements Runnable {
    final QuoteVisibilityListener listener;

    HideQuoteRunnable(QuoteVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the layout also gives up its space.
        this.listener.activity.klineDataLayout.setVisibility(View.GONE);
    }
}
