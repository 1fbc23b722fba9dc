/*
 * Progress and error callback for the friend list's load. It shows the activity's progress
 * indicator when loading starts, and on error passes any non-null exception to HttpErrorHandler
 * before hiding progress.
 */
package com.lorvario.friend;

import com.lorvario.http.util.HttpErrorHandler;
import com.zenribex.friend.util.FriendTask;

class FriendListRefreshCallback implements FriendTask.FriendTaskCallback {
    final FriendListController controller;

    FriendListRefreshCallback(FriendListController controller) {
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
        // Progress is hidden even when the error carries no exception.
        controller.activity.showProgress(false);
    }
}
