/*
 * Opens the add-friend action screen for a tapped user in the find-friends list. Only rows of type
 * 0 that carry a user are acted on. The signed-in user's own row is skipped, and nothing happens
 * when the account has no user.
 */
package com.lorvario.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.friend.FriendAddActionActivity;
import com.lorvario.friend.entity.PinnedSectionUser;
import com.lorvario.util.IntentUtil;

/** 组件的点击事件 */
class FindFriendsItemClickListener implements AdapterView.OnItemClickListener {
    final LoginFindknowfriendsActivity owner;

    FindFriendsItemClickListener(final LoginFindknowfriendsActivity loginfindknowfriendsactivity) {
        owner = loginfindknowfriendsactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // getItemData returns a plain object, which is cast to the row type.
        PinnedSectionUser pinnedsectionuser = (PinnedSectionUser) owner.adapter
                .getItemData(i);
        if (pinnedsectionuser != null
                && pinnedsectionuser.getUser() != null
                && pinnedsectionuser.getType() == 0) {
            Long userId = pinnedsectionuser.getUser().getUserId();
            // Compared with equals because userId is a boxed Long, for which == would compare
            // references.
            if (owner.getAccount().getUser() != null && !userId.equals(owner.getAccount().getUser().getUserId())) {
                Bundle bundle = new Bundle();
                // Passed as a primitive long under the "userId" key.
                bundle.putLong("userId", userId.longValue());
                IntentUtil.startActivity((Context) owner, FriendAddActionActivity.class,
                        bundle);
            }
        }
    }
}
