/*
 * Consumes long presses on message rows: returning true stops any further long-click handling, and
 * nothing else happens.
 */
package com.lorvario.chat.adapter;

import android.view.View;

class ChatItemLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter.MessageHolder holder;

    ChatItemLongClickListener(ChatMessageAdapter.MessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
