package com.lorvario.circle;

class CircleChatRoomInputResetRunnable
    implements Runnable {

    final CircleChatRoomActivity activity;

    CircleChatRoomInputResetRunnable(CircleChatRoomActivity activity) {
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
