/*
 * Click handler for one message's revoke control; the message captured at construction goes to the
 * adapter's performAction.
 */
package com.lorvario.chat.adapter;

import android.view.View;

import com.lorvario.circle.entity.CircleChat;

class ChatRevokeClickListener implements View.OnClickListener {
    final ChatMessageAdapter.RevokeHolder holder;
    final CircleChat message;

    ChatRevokeClickListener(ChatMessageAdapter.RevokeHolder holder, CircleChat message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.performAction(message);
    }
}
