/*
 * Sets the activity's action bar title text when run. CommonWebActivity posts it with
 * runOnUiThread.
 */
package com.jaldelin.stock.component.web;

final class SetTitleRunnable implements Runnable {

    final CommonWebActivity activity;
    final String title;

    SetTitleRunnable(CommonWebActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        activity.titleView.setText(title);
    }
}
