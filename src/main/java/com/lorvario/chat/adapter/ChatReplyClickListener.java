/*
 * Click handler for one message's reply control; it hands the message captured at construction to
 * the adapter's performAction.
 */
package com.lorvario.chat.adapter;

import android.view.View;

import com.lorvario.circle.entity.CircleChat;

class ChatReplyClickListener implements View.OnClickListener {
    final ChatMessageAdapter.ReplyHolder holder;
    final CircleChat message;

    ChatReplyClickListener(ChatMessageAdapter.ReplyHolder holder, CircleChat message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.performAction(message);
    }
}
