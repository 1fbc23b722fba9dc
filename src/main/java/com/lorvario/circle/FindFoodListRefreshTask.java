package com.lorvario.circle;

import com.lorvario.http.tjrcpt.TjrCircleApi;

class FindFoodListRefreshTask implements Runnable {

	final FindFoodListActivity activity;

	FindFoodListRefreshTask(FindFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Refresh uses -1 as the last argument; finishRefresh is called without waiting for
			// the reply.
			activity.requestTask.execute(TjrCircleApi.getInstance().findFood(activity.getApp().getCurrentUser().getUserId(), activity.circleNum, -1));
			activity.finishRefresh();
		} catch (Exception e) {
		}
	}
}
