/*
 * Opens FriendHomeActivity when a row in FriendActivity's friend list is selected. It passes the
 * row's user together with an isFriendJump flag. It extends FriendListController with ctx and uid,
 * and keeps activity separately to look up rows in friendList's adapter.
 */
package com.lorvario.friend;

import android.os.Bundle;

import com.lorvario.friend.entity.PinnedSectionUser;
import com.lorvario.util.IntentUtil;

class UserItemClickListener extends FriendListController {

    final FriendActivity activity;

    UserItemClickListener(FriendActivity activity, FriendActivity ctx,
                          long uid) {
        super(ctx, uid);
        this.activity = activity;
    }

    @Override
    public void onFriendSelected(int position) {
        PinnedSectionUser item = activity.friendList.getAdapter().getItems()
                .get(position);
        // Only rows of type 0 that carry a user open a profile. Rows of any other type are
        // ignored.
        if (item != null && item.getUser() != null
                && item.getType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user_info", item.getUser());// 好友用户信息
            bundle.putBoolean("isFriendJump", true);
            IntentUtil.startActivity(activity, FriendHomeActivity.class, bundle);
        }
    }
}
