/*
 * Posted task that starts the news list's pull-to-refresh by code instead of by a user pull.
 */
package com.lorvario.upgold;

class NewsListUpdateTask implements Runnable {
    final UPGoldNewsListActivity activity;

    NewsListUpdateTask(UPGoldNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.newsListView.setRefreshing();
    }
}
