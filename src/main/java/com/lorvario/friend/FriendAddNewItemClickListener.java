/*
 * Item click listener for the new-friend list that holds the activity but does nothing when a row
 * is tapped.
 */
package com.lorvario.friend;

import android.view.View;
import android.widget.AdapterView;

class FriendAddNewItemClickListener implements AdapterView.OnItemClickListener {
    final FriendAddNewActivity activity;

    FriendAddNewItemClickListener(FriendAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
