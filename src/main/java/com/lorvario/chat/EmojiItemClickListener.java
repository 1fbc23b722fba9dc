/*
 * Inserts the tapped emoji-panel item into the chat input at the cursor, after converting it with
 * the activity's emojiHelper.
 */
package com.lorvario.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRoomActivity activity;

    EmojiItemClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String text = (String) adapterView.getAdapter().getItem(i);
        // Null or empty item strings are ignored.
        if (!TextUtils.isEmpty(text)) {
            CharSequence cs = activity.emojiHelper.parseFaces(text, 0.5);
            int index = activity.inputEdit.getSelectionStart();
            // With no cursor the selection start is negative, and a cursor at the very end equals
            // length(); both cases append. For text of length 5, cursor 5 appends and cursor 2
            // inserts at index 2.
            if (index < 0 || index >= activity.inputEdit.length()) {
                activity.inputEdit.append(cs);
            } else {
                Editable edit = activity.inputEdit.getText();
                edit.insert(index, cs);
            }
        }
    }
}
