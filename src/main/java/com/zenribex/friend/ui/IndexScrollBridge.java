/*
 * Forwards a position picked in the letter index to FriendSelectView, which scrolls its friend
 * list to that row.
 */
package com.zenribex.friend.ui;

import com.zenribex.friend.ui.index.FriendIndexView;

class IndexScrollBridge implements FriendIndexView.OnPositionSelectedListener {
    final FriendSelectView owner;

    IndexScrollBridge(FriendSelectView owner) {
        this.owner = owner;
    }

    @Override
	public void onPositionSelected(int position) {
		owner.friendList.setSelection(position);
	}
}
