package com.lorvario.circle.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.http.tjrcpt.TjrCircleApi;

class CircleMsgLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	final CircleMsgFragment fragment;

	CircleMsgLoadMoreListener(CircleMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// The footer also asks on an empty list: the first page is the refresh task's.
		if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
			return;
		}
		try {

			fragment.subpushClient.subscribe(TjrCircleApi.getInstance()
					.findMsg(fragment.user.getUserId(), fragment.circleNum,
							fragment.lastMsgId(), fragment.lastMsgKey(), 1,
							fragment.msgType));
		} catch (Exception e) {
		}
	}
}
