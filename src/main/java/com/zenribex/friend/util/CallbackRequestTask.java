/*
 * Background task that passes a callBack token from a friend-action sync to
 * UserCenterApi.delFrAction, using the owning FriendTask's userId.
 */
package com.zenribex.friend.util;

import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.task.BaseAsyncTask;

// reports the callBack value of a synced action list
class CallbackRequestTask extends BaseAsyncTask<String, Void, Void> {

	final FriendTask.SyncActionsTask actionsTask;
	
	CallbackRequestTask(FriendTask.SyncActionsTask f) {
		this.actionsTask = f;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		return sendCallback(params);
	}

	protected Void sendCallback(String... params) {
		try {
			// params[0] is the token; any failure is silently ignored and the task always returns
			// null.
			UserCenterApi.getInstance().delFrAction(actionsTask.owner.userId, params[0]);
		} catch (Exception ex) {}
		return null;
	}
}
