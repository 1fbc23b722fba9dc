/*
 * A Runnable that calls submit on the held buy activity each time it runs.
 */
package com.lorvario.trade;

class BuyRunnable implements Runnable {

    final BuyActivity activity;

    BuyRunnable(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submit();
    }
}
