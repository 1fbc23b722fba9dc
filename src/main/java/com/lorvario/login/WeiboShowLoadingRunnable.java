/*
 * WeiboInfoCallback.onStart posts this runnable, which shows the progress dialog with the loading
 * text on the callback's activity.
 */
package com.lorvario.login;

import com.lorvario.R;

/** 显示加载提示的Runnable */
class WeiboShowLoadingRunnable implements Runnable {
    /**
     * The callback that posted it; its activity field gives the screen that shows the dialog.
     */
    final WeiboInfoCallback owner;

    WeiboShowLoadingRunnable(final WeiboInfoCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // Runs on the activity's handler thread, so the loading text is read from resources at the
        // moment it is shown.
        owner.activity.showProgressDialog(owner.activity.getResources().getString(R.string.load_desc_loading));
    }
}
