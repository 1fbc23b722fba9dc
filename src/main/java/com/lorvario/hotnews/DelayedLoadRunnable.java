/*
 * Wraps the first load as a Runnable so it can be posted; run only sets refreshList refreshing.
 */
package com.lorvario.hotnews;

/** The first load: shows the list refreshing, which loads the newest news. */
class DelayedLoadRunnable implements Runnable {
    final HotNewsListActivity activity;

    DelayedLoadRunnable(HotNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshList.setRefreshing();
    }
}
