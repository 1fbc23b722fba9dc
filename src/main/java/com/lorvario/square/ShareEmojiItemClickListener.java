/*
 * Inserts the tapped emoji into the share activity's content field: the adapter's item string is
 * turned into face text by emojiParser.parseFaces with argument 0.5, then placed at the cursor.
 */
package com.lorvario.square;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

class ShareEmojiItemClickListener implements AdapterView.OnItemClickListener {
    final SquareOrFriendCircleShareActivity activity;

    ShareEmojiItemClickListener(SquareOrFriendCircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String text = (String) parent.getAdapter().getItem(position);
        CharSequence cs = activity.emojiParser.parseFaces(text, 0.5);
        int index = activity.contentEdit.getSelectionStart();
        // A selection start of -1 (no cursor) or one at the end both append; with 5 characters, a
        // cursor at 5 appends while a cursor at 2 inserts at index 2.
        if (index < 0 || index >= activity.contentEdit.length()) {
            activity.contentEdit.append(cs);
        } else {
            Editable edit = activity.contentEdit.getText();
            edit.insert(index, cs);
        }
    }
}
