/*
 * Puts SquareInfoActivity's refreshLayout into its refreshing state when run; it does nothing
 * else.
 */
package com.lorvario.square;

class ShowRefreshRunnable implements Runnable {
    final SquareInfoActivity activity;

    ShowRefreshRunnable(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
    }
}
