/*
 * Calls submitShare on the activity owned by the given ShareDelayRunnable, so a delayed task can
 * trigger the share submission.
 */
package com.lorvario.square;

class SquareShareRunnable implements Runnable {
    final SquareOrFriendCircleShareActivity.ShareDelayRunnable task;

    SquareShareRunnable(SquareOrFriendCircleShareActivity.ShareDelayRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.submitShare();
    }
}
