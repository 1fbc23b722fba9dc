/*
 * Task callback for another user's friend list: it shows a progress dialog when loading starts and
 * dismisses it on error, without reporting the error.
 */
package com.lorvario.friend;

import com.zenribex.friend.util.FriendTask;

class HisFriendTaskCallback implements FriendTask.FriendTaskCallback {
    final HisFriendActivity activity;

    HisFriendTaskCallback(HisFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        activity.dismissProgressDialog();
    }
}
