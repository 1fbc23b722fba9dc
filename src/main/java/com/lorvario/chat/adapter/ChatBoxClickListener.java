/*
 * Opens the target named by a tapped box card. It logs the box, then asks the adapter's chat
 * callback to launch the box's package, class and params. Any exception is caught, and the click
 * then ends without effect.
 */
package com.lorvario.chat.adapter;

import android.view.View;

import com.lorvario.circle.entity.CircleKlineBox;
import com.lorvario.http.util.HttpLogger;

class ChatBoxClickListener implements View.OnClickListener {
    final ChatMessageAdapter.BoxHolder holder;
    final CircleKlineBox info;

    ChatBoxClickListener(ChatMessageAdapter.BoxHolder holder, CircleKlineBox info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        try {
            HttpLogger.log(2, "box is " + info.toString());
            holder.adapter.chatCallback.launch(info.packageName, info.className, info.params);
        } catch (Exception e) {
        }
    }
}
