/*
 * Posts nothing itself; it calls reload on the activity held by its WeiboInfoCallback.
 */
package com.lorvario.login;

/** 触发重新加载的Runnable */
class ReloadRunnable implements Runnable {
    final WeiboInfoCallback owner;

    ReloadRunnable(final WeiboInfoCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.activity.reload();
    }
}
