/*
 * Passes ListView pull-to-refresh events to the host activity's onPullRefresh, together with the
 * PullToRefreshBase that fired them; the only state kept is the activity reference.
 */
package com.lorvario.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ActionBarRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    /** 宿主 */
    final PullToRefreshTjrBaseActionBarActivity activity;

    ActionBarRefreshListener(PullToRefreshTjrBaseActionBarActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.onPullRefresh(refreshView);
    }
}
