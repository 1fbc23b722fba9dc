/*
 * Callback used by reloadFriends that behaves like the refresh callback: progress is shown on
 * start, and on error any non-null exception goes to HttpErrorHandler.
 */
package com.lorvario.friend;

import com.lorvario.http.util.HttpErrorHandler;
import com.zenribex.friend.util.FriendTask;

class FriendListReloadCallback implements FriendTask.FriendTaskCallback {
    final FriendListController controller;

    FriendListReloadCallback(FriendListController controller) {
        this.controller = controller;
    }


    @Override
    public void onStart() {
        controller.activity.showProgress(true);
    }

    @Override
    public void onError(Exception e) {
        if(e != null) {
            HttpErrorHandler.handleError(controller.activity, e);
        }
        // The indicator is turned off on every error call, including one with a null exception.
        controller.activity.showProgress(false);
    }
}
