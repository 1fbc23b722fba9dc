/*
 * Runs after the message list stops scrolling: it stores the list's last visible position in the
 * activity and hides the new-message bar once the user has reached the end.
 */
package com.lorvario.chat;

import android.util.Log;

class ChatListScrollRunnable implements Runnable {
    final ChatListScrollListener scrollListener;

    ChatListScrollRunnable(ChatListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        // 可视区域中最后一行的位置
        scrollListener.activity.lastVisiblePos = scrollListener.activity.messageList.getLastVisiblePosition();
        Log.d("setOnScrollListener", "getLastVisiblePosition=="
                + scrollListener.activity.messageList.getLastVisiblePosition() + " count=="
                + scrollListener.activity.messageList.getCount() + "  show.getfirstVisibile=="
                + scrollListener.activity.messageList.getFirstVisiblePosition() + "  ..."
                + (scrollListener.activity.messageList.getLastVisiblePosition() - scrollListener.activity.messageList.getFirstVisiblePosition()));

        // 加载更多
        if (scrollListener.activity.messageAdapter.getCount() == scrollListener.activity.lastVisiblePos) {
            // This is reached only when the adapter's message count equals the stored last visible
            // position, the same value ListScrollToEndRunnable stores after jumping to the end.
            scrollListener.activity.hideNewMessageBar();
        }
    }
}
