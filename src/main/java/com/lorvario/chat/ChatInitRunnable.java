/*
 * Resets the chat room's input state, then marks the activity as initialised by setting its inited
 * flag.
 */
package com.lorvario.chat;

class ChatInitRunnable implements Runnable {
    final ChatRoomActivity activity;

    ChatInitRunnable(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetInputState();
        activity.inited = true;
    }
}
