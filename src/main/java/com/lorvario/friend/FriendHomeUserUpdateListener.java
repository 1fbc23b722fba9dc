/*
 * Callback that ignores the action and object it receives and asks the home activity, reached
 * through the click listener's outer field, to delete the shown user as a friend.
 */
package com.lorvario.friend;

import com.lorvario.ui.callback.ActionCallback;

class FriendHomeUserUpdateListener implements ActionCallback {
    final FriendHomeActivity.FriendClickListener holder;

    FriendHomeUserUpdateListener(FriendHomeActivity.FriendClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAction(String action, Object object) {
        holder.outer.startDeleteFriend(
                holder.outer.user.getUserId(), 0, holder.outer.user.getName());
    }
}
