/*
 * Runnable that switches on the refresh indicator of FeedbackActivity's refreshLayout when it
 * runs.
 */
package com.lorvario.home;

class FeedbackRefreshTask implements Runnable {
    final FeedbackActivity activity;

    FeedbackRefreshTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
    }
}
