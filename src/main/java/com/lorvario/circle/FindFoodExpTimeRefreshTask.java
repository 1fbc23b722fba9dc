package com.lorvario.circle;

import com.lorvario.http.tjrcpt.TjrCircleApi;

class FindFoodExpTimeRefreshTask implements Runnable {

	final FindFoodExpTimeActivity activity;

	FindFoodExpTimeRefreshTask(FindFoodExpTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.requestTask.execute(TjrCircleApi.getInstance().findFoodExpTime(activity.getApp().getCurrentUser().getUserId(), activity.circleNum,0,"0", 0));
			activity.finishRefresh();
		} catch (Exception e) {
		}
	}
}
