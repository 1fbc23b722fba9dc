/*
 * Opens the circle box behind a tapped action item, passing the current user's id, the message's
 * circleNum as a long and the box params to openCircleBox.
 */
package com.lorvario.chat.adapter;

import android.view.View;

import com.lorvario.circle.entity.CircleBeanBox;
import com.lorvario.circle.entity.CircleChat;

class ChatItemActionListener implements View.OnClickListener {
    final ChatMessageAdapter.ActionHolder holder;
    final CircleChat message;
    final CircleBeanBox info;

    ChatItemActionListener(ChatMessageAdapter.ActionHolder holder, CircleChat message, CircleBeanBox info) {
        this.holder = holder;
        this.message = message;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // circleNum must hold a decimal number; otherwise Long.parseLong throws
        // NumberFormatException, which nothing here catches.
        holder.adapter.openCircleBox(holder.adapter.userInfo.getUserId(), Long.parseLong(message.circleNum), info.params);
    }
}
