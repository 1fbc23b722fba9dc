package com.lorvario.circle.fragment;

import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.subpush.PushManager;

class CircleMsgRefreshTask implements Runnable {

	final CircleMsgFragment fragment;

	CircleMsgRefreshTask(CircleMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.hostActivity.showProgressDialog();
			if (fragment.subpushClient == null) {
				fragment.subpushClient = PushManager.getInstance(fragment.getActivity()).getRemoteService();
			}
			fragment.subpushClient.subscribe(TjrCircleApi.getInstance()
					.findMsg(fragment.user.getUserId(), fragment.circleNum, 0L,
					"0",
					0, fragment.msgType));
		} catch (Exception e) {
		}
		fragment.initialLoadPending = false;
	}

}
