package com.lorvario.microinterviews;

/**
 * Posted to start the list's refresh once it runs on the UI thread.
 */
final class IssueListRefreshRunnable implements Runnable {
    final IssueListWithArticletActivity activity;

    IssueListRefreshRunnable(final IssueListWithArticletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshListView.setRefreshing();
    }
}
