/*
 * Turns a tap on the friend list into onFriendSelected. The tapped row is shifted past the header
 * rows to an adapter index, and only friend entries (type 0) with a user are passed on, so taps on
 * headers and section titles do nothing.
 */
package com.lorvario.friend;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.friend.entity.PinnedSectionUser;

class FriendListItemClickListener implements AdapterView.OnItemClickListener {
    final FriendListController controller;

    FriendListItemClickListener(FriendListController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int friendPos = position - controller.listView.getHeaderViewsCount();
        PinnedSectionUser newuser = controller.adapter.getItemAt(friendPos);
        // 类型 0 为好友条目
        if (newuser != null && newuser.getUser() != null && newuser.getType() == 0) {
            // Subclasses receive the adapter index, not the raw list position.
            controller.onFriendSelected(friendPos);
        }
    }
}
