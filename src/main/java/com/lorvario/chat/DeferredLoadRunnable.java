/*
 * Posted task that calls the activity's loadInitialMessages when the handler runs it.
 */
package com.lorvario.chat;

class DeferredLoadRunnable implements Runnable {
    final ChatRoomActivity activity;

    DeferredLoadRunnable(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadInitialMessages();
    }
}
