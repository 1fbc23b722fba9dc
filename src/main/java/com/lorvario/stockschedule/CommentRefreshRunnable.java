/*
 * Runnable that, when run, puts the activity's comment list view into its refreshing state. It
 * does nothing besides hold the activity it was given.
 */
package com.lorvario.stockschedule;

class CommentRefreshRunnable implements Runnable {

	CommentRefreshRunnable(ArticleInfoActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void run() {
		// Posted to start a refresh of the comment list.
		activity.commentListView.setRefreshing();

	}

	final ArticleInfoActivity activity;
}
