/*
 * Reacts to the message list's scroll states. When scrolling stops, it may load messages and
 * schedules an end-of-list check. When a touch scroll starts, it closes the input and every panel.
 */
package com.lorvario.chat;

import android.widget.AbsListView;

class ChatListScrollListener implements AbsListView.OnScrollListener {
    final ChatRoomActivity activity;

    ChatListScrollListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle and touch-scroll states are handled; a fling falls through the switch
        // untouched.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: { // 空闲状态
                // Only when row 0 is visible, meaning the list rests at its top, is loadMessages
                // called with 20.
                if (activity.messageList.getFirstVisiblePosition() == 0) {
                    // 加载信息
                    activity.loadMessages(20, false);
                }
                // This is deferred 300 ms on the activity's handler; ChatListScrollRunnable then
                // records the last visible row and may hide the new-message bar.
                activity.handler.postDelayed(new ChatListScrollRunnable(this), 300);
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: { // 触摸后滚动
                activity.resetInputState();
                activity.hideAllPanels();
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This runs on every scroll callback, so firstVisibleIndex always holds the current top
        // row.
        activity.firstVisibleIndex = firstVisibleItem;
    }
}
