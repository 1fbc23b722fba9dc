/*
 * Shows the signed-in user's friends through a UserItemClickListener, which supplies the root
 * view, the rows and the loading, and deletes a friend chosen from the long-press menu.
 * DeleteFriendTask makes the server call and the local friend store update in the background, then
 * removes the row and redraws the list on the UI thread.
 */
package com.lorvario.friend;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;

import com.lorvario.friend.entity.PinnedSectionUser;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

/**
 * 我的好友: the logged-in user's friend list (FriendListController); a long press deletes a friend.
 */
public class FriendActivity extends TJRBaseActionBarSwipeBackActivity {

	UserItemClickListener friendList;
	private DeleteFriendTask deleteTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的好友");
		friendList = new UserItemClickListener(this, this, getCurrentUserId());
		setContentView(friendList.getRootView());
		friendList.refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		friendList.cancelLoad();
	}

	void showProgress(boolean show) {
		if (show) {
			showProgressDialog();
		} else {
			dismissProgressDialog();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu item 1 starts the delete; other items go to the default handling.
		if (item.getItemId() == 1) {
			// Menu positions count header rows, so subtracting the header count gives the adapter
			// index; with one header, list position 3 is item 2.
			int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position
					- friendList.getHeaderViewCount();
			PinnedSectionUser selected = (PinnedSectionUser) friendList.getAdapterItem(position);
			// Rows without a user start nothing, yet the menu event is still consumed.
			if (selected != null && selected.getUser() != null) {
				// Any earlier delete task is handed to AppUtils.cancelTask before the new one
				// starts.
				AppUtils.cancelTask(deleteTask);
				deleteTask = new DeleteFriendTask(position, selected.getUser().getUserId());
				deleteTask.executeTask();
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	private class DeleteFriendTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final int position;
		private final long friendId;
		private String msg;
		private Exception error;

		DeleteFriendTask(int position, long friendId) {
			this.position = position;
			this.friendId = friendId;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String result = UserCenterApi.getInstance().delFriend(getCurrentUserId(), friendId);
				if (result != null) {
					JSONObject json = new JSONObject(result);
					msg = json.optString("msg", null);
					// The local store changes only after the server reports success; an
					// unsuccessful reply still leaves its msg for a toast.
					if (json.optBoolean("success")) {
						getApp().getFriendStore().deleteFriend(getCurrentUserId(), friendId);
						return true;
					}
				}
			} catch (Exception e) {
				error = e;
			}
			// A null reply, an unsuccessful reply and any exception all end here as false.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			dismissProgressDialog();
			// On failure only an exception goes to HttpErrorHandler, and the server message below
			// is shown on either outcome.
			if (success) {
				friendList.removeAdapterItem(position);
				friendList.onResult(friendList.getFriendList());
			} else if (error != null) {
				HttpErrorHandler.handle(FriendActivity.this, error);
			}
			if (msg != null) {
				AppUtils.showShortToast(msg, FriendActivity.this);
			}
		}
	}
}
