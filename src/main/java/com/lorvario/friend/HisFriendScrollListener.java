/*
 * Scrolls another user's friend list to the position picked in the index view by calling
 * setSelection on the activity's list view.
 */
package com.lorvario.friend;

import com.zenribex.friend.ui.index.FriendIndexView;

class HisFriendScrollListener implements FriendIndexView.OnPositionSelectedListener {
    final HisFriendActivity activity;

    HisFriendScrollListener(HisFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int position) {
        activity.listView.setSelection(position);
    }
}
