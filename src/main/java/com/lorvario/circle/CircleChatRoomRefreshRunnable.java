package com.lorvario.circle;

class CircleChatRoomRefreshRunnable
    implements Runnable {

    final CircleChatRoomActivity activity;

    CircleChatRoomRefreshRunnable(CircleChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Resets the input area and marks the keyboard as pending, so the chat room can show it
        // later.
        this.activity.resetInputState();
        this.activity.keyboardPending = true;
    }
}
