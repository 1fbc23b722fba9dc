/*
 * Builds the long-press menu for the new-friend list: it reads the pressed row, looks up the
 * matching user in the activity's adapter, and offers one delete entry titled with that user's
 * name.
 */
package com.lorvario.friend;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.friend.entity.FriendUserEntity;

/**
 * 长按弹出删除菜单
 */
class FriendAddNewContextMenuListener implements View.OnCreateContextMenuListener {
    final FriendAddNewActivity activity;

    FriendAddNewContextMenuListener(FriendAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

        // The row is shifted down by one before lookup, so list row 1 maps to adapter item 0; if
        // the lookup yields null, no title or item is added and no menu appears.
        FriendUserEntity user = activity.adapter.getItemAt(position - 1);
        if (user != null) {
            menu.setHeaderTitle(user.userName);
            // Group 0, item id 0, order 0; id 0 is what a menu selection handler receives for this
            // delete entry.
            menu.add(0, 0, 0, "删除");
        }
    }
}
