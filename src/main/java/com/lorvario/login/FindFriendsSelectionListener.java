/*
 * Connects the friend index view to the list. When an index position is selected, the owner's list
 * view jumps to that position through setSelection.
 */
package com.lorvario.login;

import com.zenribex.friend.ui.index.FriendIndexView;

/** 索引选中后列表滚动到对应位置 */
class FindFriendsSelectionListener implements FriendIndexView.OnPositionSelectedListener {
    final LoginFindknowfriendsActivity owner;

    FindFriendsSelectionListener(final LoginFindknowfriendsActivity loginfindknowfriendsactivity) {
        owner = loginfindknowfriendsactivity;
    }

    @Override
    public void onPositionSelected(int position) {
        owner.listView.setSelection(position);
    }
}
