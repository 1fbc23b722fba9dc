/*
 * Asks loadParties for more rows with first argument 1 plus the last adapter item's createTime,
 * parsed from String to long, and its partyId; the pull-refresh listener passes 0 for all three
 * instead.
 */
package com.lorvario.circle;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.circle.entity.PartyEntity;

class PartyLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final PartyListActivity activity;

	PartyLoadMoreListener(PartyListActivity a) {
		this.activity = a;
	}

	@Override
	public void onLoadMore() {
		activity.loadParties(1,
				Long.parseLong(activity.adapter
						.getItemAt(activity.adapter.getCount() - 1).createTime),
				activity.adapter.getItemAt(activity.adapter
						.getCount() - 1).partyId);
	}
}
