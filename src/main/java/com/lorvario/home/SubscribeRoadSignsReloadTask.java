/*
 * Runnable that puts the road signs list view into its refreshing state when it runs.
 */
package com.lorvario.home;

class SubscribeRoadSignsReloadTask implements Runnable {
    final SubscribeRoadSignsActivity activity;

    SubscribeRoadSignsReloadTask(SubscribeRoadSignsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshListView.setRefreshing();
    }
}
