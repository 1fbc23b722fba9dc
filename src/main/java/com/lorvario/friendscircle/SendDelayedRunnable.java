/*
 * Shows the send activity's face panel when run, reaching the activity through the toolbar click
 * listener that created it.
 */
package com.lorvario.friendscircle;

class SendDelayedRunnable implements Runnable {

    final FriendCircleSendActivity.ToolbarClickListener holder;

    SendDelayedRunnable(FriendCircleSendActivity.ToolbarClickListener buttonClickListener) {
        holder = buttonClickListener;
    }

    @Override
    public void run() {
        holder.activity.showFacePanel();
    }
}
