/*
 * Puts SquareInfoActivity's refreshLayout into its refreshing state when run, with no other
 * effect.
 */
package com.lorvario.square;

class SquareInfoShowRefreshRunnable implements Runnable {
    final SquareInfoActivity activity;

    SquareInfoShowRefreshRunnable(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
    }
}
