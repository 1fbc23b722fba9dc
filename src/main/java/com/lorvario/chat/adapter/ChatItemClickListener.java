/*
 * On a tap, calls AppUtils.getAppInfo with the adapter's chat callback and the user id of the
 * message this listener was built for.
 */
package com.lorvario.chat.adapter;

import android.view.View;

import com.lorvario.circle.entity.CircleChat;
import com.lorvario.util.AppUtils;

class ChatItemClickListener implements View.OnClickListener {
    final ChatMessageAdapter.MessageHolder holder;
    final CircleChat message;

    ChatItemClickListener(ChatMessageAdapter.MessageHolder holder, CircleChat message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        AppUtils.getAppInfo(holder.adapter.chatCallback, message.userId);
    }
}
