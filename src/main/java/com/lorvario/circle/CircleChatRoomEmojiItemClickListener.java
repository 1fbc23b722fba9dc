/*
 * Inserts the emoji tapped in a grid into the chat room's message box, turning its text code into
 * a face drawable at half scale and placing it at the cursor.
 */
package com.lorvario.circle;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class CircleChatRoomEmojiItemClickListener
    implements AdapterView.OnItemClickListener {

    final CircleChatRoomActivity activity;

    CircleChatRoomEmojiItemClickListener(CircleChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String str = (String) parent.getAdapter().getItem(position);
        if (!TextUtils.isEmpty(str)) {
            CharSequence face = this.activity.emojiUtil.parseFaces(str, 0.5D);
            int i = this.activity.msgEdit.getSelectionStart();
            // A selection start outside the text, such as -1 when there is no cursor, or the very
            // end of the text, falls back to appending, so insert only receives an index inside
            // the text.
            if ((i < 0) || (i >= this.activity.msgEdit.length()))
                this.activity.msgEdit.append(face);
            else
                this.activity.msgEdit.getText().insert(i, face);
        }
    }
}
