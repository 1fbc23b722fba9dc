/*
 * Pull-to-refresh handler for the talk selection list. Each refresh reloads the whole list through
 * loadTalks, and no paging state is kept here.
 */
package com.lorvario.microinterviews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelectedTalkRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final SelectedTalktActivity activity;

    SelectedTalkRefreshListener(SelectedTalktActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadTalks();
    }


}
