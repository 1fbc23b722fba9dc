/*
 * A pull-to-refresh gesture reloads the party list by calling loadParties(0, 0, 0), with no
 * last-item cursor as load-more passes.
 */
package com.lorvario.circle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PartyRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final PartyListActivity activity;

    PartyRefreshListener(PartyListActivity a) {
        activity = a;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadParties(0,0,0);
    }
}
