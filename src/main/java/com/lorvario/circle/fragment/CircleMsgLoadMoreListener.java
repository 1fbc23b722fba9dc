/*
 * Requests the next message page for the fragment's msgType, using lastMsgId and lastMsgKey from
 * the loaded list with 1 as the paging flag.
 */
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
		// A null subpushClient, which only the refresh task sets, or a remote failure ends here
		// silently.
		try {

			fragment.subpushClient.subscribe(TjrCircleApi.getInstance()
					.findMsg(fragment.user.getUserId(), fragment.circleNum,
							fragment.lastMsgId(), fragment.lastMsgKey(), 1,
							fragment.msgType));
		} catch (Exception e) {
		}
	}
}
