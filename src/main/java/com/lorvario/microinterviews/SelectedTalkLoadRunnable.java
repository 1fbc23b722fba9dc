/*
 * When run, this switches the activity's talk list into its refreshing state by calling the
 * no-argument setRefreshing.
 */
package com.lorvario.microinterviews;

class SelectedTalkLoadRunnable implements Runnable {

    final SelectedTalktActivity activity;

    SelectedTalkLoadRunnable(SelectedTalktActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.talkListView.setRefreshing();
    }


}
