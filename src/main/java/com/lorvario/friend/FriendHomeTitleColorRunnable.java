/*
 * Runnable that, when run, colors the activity's action bar title opaque red (ARGB 0xffff0000),
 * and skips this if no title view is available.
 */
package com.lorvario.friend;

class FriendHomeTitleColorRunnable implements Runnable {
    final FriendHomeActivity activity;

    FriendHomeTitleColorRunnable(FriendHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getActionBarTitle() != null) {
            activity.getActionBarTitle().setTextColor(0xffff0000);
        }
    }
}
