/*
 * Runnable whose only job, when run, is to call the chat room activity's data refresh.
 */
package com.lorvario.circle;

class CircleChatRoomLoadRunnable
    implements Runnable {

    final CircleChatRoomActivity activity;

    CircleChatRoomLoadRunnable(CircleChatRoomActivity paramCircleChatRoomActivity) {
        activity = paramCircleChatRoomActivity;
    }

    @Override
    public void run() {
        this.activity.refreshData();
    }
}
