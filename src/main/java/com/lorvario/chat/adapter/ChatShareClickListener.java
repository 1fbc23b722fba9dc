/*
 * Launches a share card's target. The box params are parsed as JSON and gain the message's
 * circleNum before the chat callback's launch receives them.
 */
package com.lorvario.chat.adapter;

import android.view.View;

import com.lorvario.circle.entity.CircleChat;
import com.lorvario.circle.entity.CircleKlineBox;

import org.json.JSONObject;

class ChatShareClickListener implements View.OnClickListener {
    final ChatMessageAdapter.ShareHolder holder;
    final CircleKlineBox info;
    final CircleChat message;

    ChatShareClickListener(ChatMessageAdapter.ShareHolder holder, CircleKlineBox info, CircleChat message) {
        this.holder = holder;
        this.info = info;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        try {
            // If the params string is not valid JSON, the exception lands in the catch below and
            // nothing is launched.
            JSONObject params = new JSONObject(info.params);
            params.put("circleNum", message.circleNum);
            holder.adapter.chatCallback.launch(info.packageName, info.className, params.toString());
        } catch (Exception e) {
        }
    }
}
