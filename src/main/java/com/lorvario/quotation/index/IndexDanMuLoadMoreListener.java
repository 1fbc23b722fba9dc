/*
 * Loads older messages when the list reaches its end. It uses the last adapter item's createTime
 * and msgId as the starting point for activity.loadDanMu.
 */
package com.lorvario.quotation.index;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.danmaku.entity.DanMuMessage;

class IndexDanMuLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final IndexDanMuActivity activity;

	IndexDanMuLoadMoreListener(IndexDanMuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		DanMuMessage msg = activity.adapter.getItemAt(activity.adapter.getCount() - 1);
		// No request is made when the adapter returns null for the last position.
		if (msg != null) {
			activity.loadDanMu("1", msg.createTime, msg.msgId, "0");
		}

	}
}
