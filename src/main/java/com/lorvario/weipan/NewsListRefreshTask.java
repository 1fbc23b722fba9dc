/*
 * Runnable that puts newsListView into its refreshing state, so it can be posted onto a handler.
 */
package com.lorvario.weipan;

class NewsListRefreshTask implements Runnable {
    final WeipanNewsListActivity activity;
    NewsListRefreshTask(WeipanNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.newsListView.setRefreshing();
    }
}
