/*
 * Inserts a tapped face into the post text. The grid's item is a face name, which the face manager
 * turns into text appended to contentEdit.
 */
package com.lorvario.friendscircle;

import android.view.View;
import android.widget.AdapterView;

class SendEmojiClickListener implements AdapterView.OnItemClickListener {

    final FriendCircleSendActivity sendActivity;

    SendEmojiClickListener(FriendCircleSendActivity holder) {
        sendActivity = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The cast expects the grid's adapter to return String items. Any other item type throws
        // ClassCastException.
        String name = (String) parent.getAdapter().getItem(position);
        sendActivity.contentEdit.append(sendActivity.faceManager.parseFaces(name,
                0.5));
    }
}
