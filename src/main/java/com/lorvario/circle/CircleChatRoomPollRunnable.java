/*
 * Periodic watchdog for chat messages that are still being sent, kept in the activity's static
 * pendingMessages map. Each run adds 6000 ms to every message's overtime, and any message that
 * would reach 12000 is marked failed, updated in the adapter and removed. It reposts itself every
 * 6 seconds while messages remain and stops once the map is empty, keeping the activity's
 * hasPendingRefresh flag in step.
 */
package com.lorvario.circle;

import android.util.Log;

import com.lorvario.circle.entity.CircleChat;

import java.util.Iterator;
import java.util.Map;

class CircleChatRoomPollRunnable
    implements Runnable {

    final CircleChatRoomActivity activity;

    CircleChatRoomPollRunnable(CircleChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set first so the activity sees a check in progress during this run; it is cleared again
        // below if nothing is left.
        this.activity.hasPendingRefresh = true;
        if (CircleChatRoomActivity.pendingMessages.size() == 0) {
            this.activity.handler.removeCallbacks(this);
            this.activity.hasPendingRefresh = false;
            Log.d("runnable", "removeCallbacks.......");
        } else {

            Iterator iterator = CircleChatRoomActivity.pendingMessages.entrySet().iterator();
            Log.d("runnable", "iterator.......");
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                CircleChat chat = (CircleChat) entry.getValue();
                if (chat != null) {
                    int i = chat.overtime;
                    // With 6000 ms steps, a message at overtime 0 goes to 6000 on the first run
                    // and fails on the second, since 6000 + 6000 is not below 12000.
                    if (i + 6000 < 12000) {
                        chat.overtime += 6000;
                    } else {
                        // waited too long: mark the message as failed and stop tracking it
                        chat.state = -1;
                        this.activity.messageAdapter.updateMessage(chat);
                        // Removal goes through the iterator so the loop can go on over the same
                        // map.
                        iterator.remove();
                    }
                }
            }

            if (CircleChatRoomActivity.pendingMessages.size() == 0) {
                this.activity.handler.removeCallbacks(this);
                this.activity.hasPendingRefresh = false;
                Log.d("runnable", "removeCallbacks.......");
            } else {
                this.activity.handler.postDelayed(this, 6000L);
                this.activity.hasPendingRefresh = true;
            }
        }
    }
}
