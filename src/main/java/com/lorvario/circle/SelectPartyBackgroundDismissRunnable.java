/*
 * Runnable that ends the background picker's refresh state by telling its loading view that
 * refreshing is complete.
 */
package com.lorvario.circle;

class SelectPartyBackgroundDismissRunnable
    implements Runnable {

    final SelectPartyBackgroundImageActivity activity;

    SelectPartyBackgroundDismissRunnable(SelectPartyBackgroundImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingView.onRefreshComplete();
    }
}
