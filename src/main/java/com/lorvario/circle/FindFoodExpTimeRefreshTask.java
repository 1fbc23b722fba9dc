/*
 * Runnable that requests the experience time list from the start, using id 0, key "0" and 0 as the
 * final argument.
 */
package com.lorvario.circle;

import com.lorvario.subpush.PushManager;
import com.lorvario.http.tjrcpt.TjrCircleApi;

class FindFoodExpTimeRefreshTask implements Runnable {

	final FindFoodExpTimeActivity activity;

	FindFoodExpTimeRefreshTask(FindFoodExpTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			PushManager.getInstance(activity).getRemoteService().subscribe(TjrCircleApi.getInstance().findFoodExpTime(activity.getApp().getCurrentUser().getUserId(), activity.circleNum,0,"0", 0));
			// Ends the pull-to-refresh state once subscribe returns; if the request throws, this
			// call is skipped.
			activity.pullToRefreshView.onRefreshComplete();
		} catch (Exception e) {
		}
	}
}
