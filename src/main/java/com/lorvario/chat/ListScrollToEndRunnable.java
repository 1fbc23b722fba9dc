/*
 * Jumps the message list to its end and hides the new-message tip if it is showing.
 */
package com.lorvario.chat;

import android.view.View;

class ListScrollToEndRunnable implements Runnable {
    final ChatRoomActivity activity;

    ListScrollToEndRunnable(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageList.setSelection(activity.messageList.getCount());// 列表到底
        // Storing the adapter count here matches the equality test in ChatListScrollRunnable, so
        // the list counts as read to the end.
        activity.lastVisiblePos = activity.messageAdapter.getCount();
        if (activity.newMessageTip.getVisibility() == View.VISIBLE) {
            activity.newMessageTip.setVisibility(View.GONE);
        }
    }
}
