/*
 * Click handler for one message's delete control; it passes that message to performAction on the
 * holder's rootAdapter. The message is captured when the listener is built.
 */
package com.lorvario.chat.adapter;

import android.view.View;

import com.lorvario.circle.entity.CircleChat;

class ChatDeleteClickListener implements View.OnClickListener {
    final ChatMessageAdapter.DeleteHolder holder;
    final CircleChat message;

    ChatDeleteClickListener(ChatMessageAdapter.DeleteHolder holder, CircleChat message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        holder.rootAdapter.performAction(message);
    }
}
