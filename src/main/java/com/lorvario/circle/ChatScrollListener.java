/*
 * Tracks the chat list's scrolling for the chat room activity: each scroll stores the first
 * visible index in headOffset, an idle stop at the top loads 20 more history items, and a touch
 * scroll resets the input and hides all panels.
 */
package com.lorvario.circle;

import android.widget.AbsListView;

/**
 * 
 * 滚动监听
 * 
 * 
 */
class ChatScrollListener implements AbsListView.OnScrollListener {
	final CircleChatRoomActivity activity;

	ChatScrollListener(CircleChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.headOffset = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState)
		{
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (activity.chatList.getFirstVisiblePosition() == 0) {
				activity.loadHistory(20,false);
			}
			// 延迟300ms后记录最后可见位置，已滑动到底部时隐藏新消息栏
			activity.handler.postDelayed(new ScrollCheckRunnable(this), 300);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: //触摸滚动控制
			activity.resetInputState();
			activity.hideAllPanels();
			break;
		// A fling is ignored here; its end arrives later as SCROLL_STATE_IDLE.
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: //滚动后开始释放阶段
			break;

		default:
			break;
		}
	}
}
