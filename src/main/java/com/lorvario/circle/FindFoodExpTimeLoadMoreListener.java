/*
 * Requests the next page of experience time entries, using the current user, the circle, and the
 * last item's id and key, with 1 as the final argument.
 */
package com.lorvario.circle;

import com.lorvario.subpush.PushManager;
import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.http.tjrcpt.TjrCircleApi;

class FindFoodExpTimeLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	final FindFoodExpTimeActivity activity;

	FindFoodExpTimeLoadMoreListener(FindFoodExpTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		try {
			// The refresh task sends 0, "0" and 0 in these places; here the last item's id and key
			// are sent with 1.
			PushManager.getInstance(activity).getRemoteService().subscribe(TjrCircleApi.getInstance().findFoodExpTime(activity.getApp().getCurrentUser().getUserId(), activity.circleNum,activity.getLastItemId(),activity.getLastItemKey(), 1));
		} catch (Exception e) {
		}
	}
}
