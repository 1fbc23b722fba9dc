/*
 * Handles the clear_private_chat broadcast: when its chatTopic extra matches the open chat, the
 * message list is emptied and history is loaded again from the start.
 */
package com.lorvario.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ClearPrivateChatReceiver extends BroadcastReceiver {
    final ChatRoomActivity activity;

    ClearPrivateChatReceiver(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String chatTopic = intent.getStringExtra("chatTopic");
        if ((action != null) && ("clear_private_chat".equals(action))) {
            if (chatTopic.equals(activity.chatTopic)) {
                // The adapter is cleared and refreshed, and the empty view and new-message tip are
                // hidden, before loadHistory(0, 20) refills the list.
                activity.messageAdapter.clear();
                activity.messageAdapter.notifyDataSetChanged();
                activity.emptyView.setVisibility(View.GONE);
                activity.newMessageTip.setVisibility(View.GONE);
                activity.loadHistory(0, 20);
            }
        }
    }
}
