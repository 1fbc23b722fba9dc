/*
 * A switch callback that sends the new trade-share state to the server on a background task.
 */
package com.lorvario.circle;

import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.ToggleView;

/**
 * The "share my weipan trades" switch: sends tradeShare 1 (on) or 0 (off) for this circle.
 */
class CircleInfoToggleRequestListener implements ToggleView.OnToggleStateChangeListener {
	final CircleInfomationActivity activity;

	CircleInfoToggleRequestListener(CircleInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(final boolean isOpen) {
		new BaseAsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Any exception becomes a null result, and the result is not read. Nothing here
				// moves the switch back.
				try {
					return TjrCircleApi.getInstance().updateTradeShare(activity.userId, activity.circleNum,
							isOpen ? 1 : 0);
				} catch (Exception e) {
					return null;
				}
			}
		}.startTask();
	}
}
