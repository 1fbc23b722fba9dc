/*
 * Repeating handler task that ages the messages in ChatRoomActivity's shared static
 * pendingMessages map. Each run adds 6000 to a message's overtime, or, once the sum would reach
 * 12000, sets its state to -1, updates it in the adapter and drops it. The task reposts itself
 * every 6000 ms while the map still holds entries. Once the map is empty, it removes itself from
 * the handler and clears timerRunning.
 */
package com.lorvario.chat;

import android.util.Log;

import com.lorvario.circle.entity.CircleChat;

import java.util.Iterator;
import java.util.Map;

class PendingMessageTimerTask implements Runnable {
    final ChatRoomActivity activity;

    PendingMessageTimerTask(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timerRunning = true;
        if (ChatRoomActivity.pendingMessages.size() == 0) {
            // removeCallbacks also cancels any copy of this task still queued on the handler.
            activity.handler.removeCallbacks(this); // 删除回调
            activity.timerRunning = false;
            Log.d("runnable", "removeCallbacks.......");
        } else {
            Iterator<?> iter = ChatRoomActivity.pendingMessages.entrySet().iterator();
            Log.d("runnable", "iterator.......");
            while (iter.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, CircleChat> entry = (Map.Entry<String, CircleChat>) iter.next();

                CircleChat chat = entry.getValue();

                if (null != chat) {
                    // timed out: mark the message and stop tracking it
                    if (chat.overtime + 6000 >= 12000) {
                        chat.state = -1;
                        activity.messageAdapter.updateMessage(chat);
                        // Removing through the iterator is the supported way to drop entries while
                        // iterating the map.
                        iter.remove();
                    } else {
                        chat.overtime+=6000;
                    }
                }

            }
            // The map is checked again after aging, so the task stops as soon as the last message
            // times out, rather than one tick later.
            if (ChatRoomActivity.pendingMessages.size() == 0) {
                activity.handler.removeCallbacks(this); // 删除回调
                activity.timerRunning = false;
                Log.d("runnable", "removeCallbacks.......");
            } else {
                // 定时执行
                activity.handler.postDelayed(this, 6000);
                activity.timerRunning = true;
            }
        }
    }
}
