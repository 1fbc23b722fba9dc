/*
 * When the list auto-loads more, fetches the next comments using the last loaded comment's update
 * time and id as the cursor.
 */
package com.lorvario.stockschedule;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.stockschedule.entity.Comment;

class LoadMoreListener implements
		com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	LoadMoreListener(ArticleInfoActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void onLoadMore() {
		// Reads the last adapter item, so at least one comment must already be loaded.
		Comment comment = activity.commentAdapter.getItemAt(activity.commentAdapter.getCount() - 1);
		activity.loadComments(String.valueOf(comment.updateTime),
				String.valueOf(comment.commentId));

	}

	final ArticleInfoActivity activity;
}
