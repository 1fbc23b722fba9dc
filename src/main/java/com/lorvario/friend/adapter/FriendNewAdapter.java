/*
 * Lists FriendUserEntity rows for adding or accepting friends, and picks for each row between an
 * action button and a status label by the entity's status. An add click is forwarded to the
 * OnAddClickListener given at construction. An accept click runs addFriend, which starts an
 * AddFriendTask tied to the hosting FriendAddNewActivity. The task shows the activity's progress
 * dialog and calls UserCenterApi.acceptFriend with the current user's id and the entity's id. On
 * success it sets the entity's status to 3 and refreshes the list, so that row shows its added
 * label.
 */
package com.lorvario.friend.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.friend.FriendAddNewActivity;
import com.lorvario.friend.entity.FriendUserEntity;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

public class FriendNewAdapter extends BaseImageListAdapter<FriendUserEntity> {

	private FriendAddNewActivity activity;
	private int layoutResId;
	/**
	 * Package-private so AddClickListener can read it; when it is null, add clicks are ignored.
	 */
	OnAddClickListener listener;
	/**
	 * Holds the most recent request, so that the next addFriend call can hand it to
	 * AppUtils.cancelTask before starting a new one.
	 */
	private AddFriendTask addFriendTask;

	public FriendNewAdapter(FriendAddNewActivity activity, OnAddClickListener listener) {
		this.activity = activity;
		this.listener = listener;
		layoutResId = R.layout.friend_new_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendNewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, layoutResId, null);
			holder = new FriendNewHolder();
			holder.avatarView = (AddVImageView) convertView
					.findViewById(R.id.ivPhone);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.friend_list_item_name);
			holder.descView = (TextView) convertView
					.findViewById(R.id.tvDesc);
			holder.addDescView = (TextView) convertView
					.findViewById(R.id.tvAddDesc);
			holder.addButton = (TextView) convertView
					.findViewById(R.id.tvAdd);

			convertView.setTag(holder);

		} else {
			holder = (FriendNewHolder) convertView.getTag();
		}

		FriendUserEntity user = getItemAt(position);
		displayAvatar(holder.avatarView, user.headurl, user.isVip, String.valueOf(user.userId));
		holder.nameView.setText(user.userName != null ? user.userName.trim() : "");
		String desc = "";
		if (user.selfDescription != null) {
			desc = user.selfDescription;
		}
		holder.descView.setText(desc);
		
		// Status picks the row's state: 0 shows the add button, 1 the waiting label, 2 the accept
		// button, and any other value, such as the 3 set after a successful request, the added
		// label. Each branch sets the visibility of both views, because a recycled row may still
		// carry the other state's visibility.
		if (user.status == 0) {
			holder.addButton.setText("添 加");
			// A new listener is set on every bind, so the button acts on this position's entity
			// and not on the one a recycled row held before.
			holder.addButton.setOnClickListener(new AddClickListener(this, user));
			holder.addButton.setVisibility(View.VISIBLE);
			holder.addDescView.setVisibility(View.INVISIBLE);
			
		} else if (user.status == 1) {
			holder.addDescView.setText("等待验证");
			holder.addButton.setVisibility(View.INVISIBLE);
			holder.addDescView.setVisibility(View.VISIBLE);

		} else if (user.status == 2) {
			holder.addButton.setText("接 受");
			holder.addButton.setOnClickListener(new AcceptClickListener(this, user));
			holder.addButton.setVisibility(View.VISIBLE);
			holder.addDescView.setVisibility(View.INVISIBLE);
			
		} else {
			holder.addDescView.setText("已添加");
			holder.addButton.setVisibility(View.INVISIBLE);
			holder.addDescView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/** 接收or添加好友 */
	public void addFriend(FriendUserEntity userInfo) {
		// A null entity is ignored. Otherwise the task held from an earlier call goes to
		// AppUtils.cancelTask, and the new task is then started and kept in addFriendTask.
		if (userInfo != null) {
			AppUtils.cancelTask(addFriendTask);
			addFriendTask = (AddFriendTask) new AddFriendTask(userInfo).startTask(new Void[0]);
		}
	}

	private class FriendNewHolder {
		AddVImageView avatarView;
		TextView nameView;
		TextView descView;
		TextView addDescView;
		TextView addButton;
	}
	
	private class AddFriendTask extends BaseAsyncTask {

			/**
			 * Set in sendRequest when the request throws, and read in handleResult once the task
			 * finishes; in that case the returned string is null.
			 */
			Exception error;
			private FriendUserEntity entity;

			@Override
			protected Object doInBackground(Object[] params) {
				// The background step only performs the request; the returned string is handed to
				// onPostExecute, which does all the toasts, dialog and list updates.
				return sendRequest((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}

			public AddFriendTask(FriendUserEntity entity) {
				this.entity = entity;
			}

			@Override
			protected void onPreExecute() {
				// The dialog opened here is closed on every path through handleResult, either at
				// the end of its try block or in its catch.
				activity.showProgressDialog();
				super.onPreExecute();
			}

			protected String sendRequest(Void... params) {
				String jsonStr = null;
				try {
					jsonStr = UserCenterApi.getInstance()
							.acceptFriend(activity.getApp().getCurrentUser()
									.getUserId(), entity.userId);
				} catch (Exception e) {
					e.printStackTrace();
					error = e;
				}
				return jsonStr;
			}

			protected void handleResult(String result) {
				try {
					// A stored exception takes precedence over the response and is reported
					// through HttpErrorHandler. A null result with no exception shows the failure
					// toast.
					if (error != null) {
						HttpErrorHandler.handleException(activity, error);
					} else if (result != null) {
						JSONObject json = new JSONObject(result);
						String message = null;
						if (JsonParamUtil.hasNonEmptyString(json, "message")) {
							message = json.getString("message");
						}
						// When the response has a success field, its boolean picks the toast, and
						// only true updates the entity; the server's message replaces the default
						// text when present. If the field is missing, no toast is shown and only
						// the dialog is closed. A value that getBoolean cannot read throws a
						// JSONException, which the catch handles.
						if (JsonParamUtil.hasNonEmptyString(json, "success")) {
							if (json.getBoolean("success")) {
								if (message != null) {
									AppUtils.showToastWithGravity(activity, message, Gravity.CENTER);
								} else {
									AppUtils.showToastWithGravity(activity, "发送成功", Gravity.CENTER);
								}
								// Status 3 makes the next bind of this row take the final branch
								// in getView, which shows the added label and hides the button.
								entity.status = 3;
								notifyDataSetChanged();

							} else {
								if (message != null) {
									AppUtils.showToastWithGravity(activity, message, Gravity.CENTER);
								} else {
									AppUtils.showToastWithGravity(activity, "发送失败", Gravity.CENTER);
								}
							}
						}
					} else {
						AppUtils.showToastWithGravity(activity, "发送失败", Gravity.CENTER);
					}
					// Any exception thrown earlier skips this dismissal, so the catch below
					// dismisses the dialog and reports the failure.
					activity.dismissProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					activity.dismissProgressDialog();
					AppUtils.showToastWithGravity(activity, "发送失败", Gravity.CENTER);
				}
			}

	}
	
	public interface OnAddClickListener {
		void onAddClick(FriendUserEntity user);
	}
	
}
