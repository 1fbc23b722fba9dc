package com.lorvario.stockschedule;

class ScheduleRunnable implements Runnable {

	ScheduleRunnable(ArticleInfoActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void run() {
		// Posted work that acts on the comment list view.
		activity.commentListView.setRefreshing();

	}

	final ArticleInfoActivity activity;
}
