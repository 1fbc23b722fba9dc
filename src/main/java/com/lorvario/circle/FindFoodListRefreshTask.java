package com.lorvario.circle;

import com.lorvario.subpush.PushManager;
import com.lorvario.http.tjrcpt.TjrCircleApi;

class FindFoodListRefreshTask implements Runnable {

	final FindFoodListActivity activity;

	FindFoodListRefreshTask(FindFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Refresh uses -1 as the last argument; the reply arrives as a circle_food push.
			PushManager.getInstance(activity).getRemoteService().subscribe(TjrCircleApi.getInstance().findFood(activity.getApp().getCurrentUser().getUserId(), activity.circleNum, -1));
		} catch (Exception e) {
		}
	}
}
