/*
 * Requests the first message page for the current msgType with id 0, key "0" and flag 0, creating
 * the push client the first time it is needed.
 */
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
			if (fragment.subpushClient == null) {
				fragment.subpushClient = PushManager.getInstance(fragment.getActivity()).getRemoteService();
			}
			fragment.subpushClient.subscribe(TjrCircleApi.getInstance()
					.findMsg(fragment.user.getUserId(), fragment.circleNum, 0L,
					"0",
					0, fragment.msgType));
			// These two steps run only if subscribe succeeds. The handler's next ReceiveMessage
			// dismisses the dialog, and initialLoadPending stays set if subscribe throws.
			fragment.hostActivity.showProgressDialog();
			fragment.initialLoadPending = false;
		} catch (Exception e) {
		}
	}

}
