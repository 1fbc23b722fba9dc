/*
 * Builds the long-press menu on the friend list. It converts the pressed list row to an adapter
 * index, and only for a friend entry (type 0) that has a user does it add a delete item titled
 * with that user's name. Section-title rows get no menu.
 */
package com.lorvario.friend;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.friend.entity.PinnedSectionUser;
import com.lorvario.http.model.User;

/**
 * 长按删除好友
 */
class FriendListContextMenuListener implements View.OnCreateContextMenuListener {
    final FriendListController controller;

    FriendListContextMenuListener(FriendListController controller) {
        this.controller = controller;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Header rows are subtracted so the index matches the adapter; with one header, list row 3
        // becomes adapter item 2.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position
                - controller.listView.getHeaderViewsCount();
        PinnedSectionUser newuser = controller.adapter.getItemAt(position);
        // 类型 0 为好友条目
        if (newuser != null && newuser.getUser() != null && newuser.getType() == 0) {
            User user = newuser.getUser();
            menu.setHeaderTitle(user.getName());
            menu.add(0, 1, 0, "删除该好友");
        }
    }
}
