/*
 * Scrolls the friend list to the position chosen in the alphabet index view; positions from the
 * controller's index map already count the one header row.
 */
package com.lorvario.friend;

import com.zenribex.friend.ui.index.FriendIndexView;

class FriendListScrollListener implements FriendIndexView.OnPositionSelectedListener {
    final FriendListController controller;

    FriendListScrollListener(FriendListController controller) {
        this.controller = controller;
    }

    @Override
    public void onPositionSelected(int position) {
        controller.listView.setSelection(position);
    }
}
