/*
 * Shows the user's friends as rows of avatar, name and self description, and reuses recycled rows
 * through a FriendListHolder kept in each view's tag. The avatar is drawn by the base class's
 * displayAvatar, with the user id passed as its last argument. removeItem drops one entry and
 * refreshes the list.
 */
package com.lorvario.friend.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model.User;
import com.lorvario.http.widget.view.AddVImageView;

public class FriendListAdapter extends BaseImageListAdapter<User> {

	private Activity activity;
	private int layoutResId;

	public FriendListAdapter(Activity activity) {
		super(R.drawable.ic_head_default_photo);

		this.activity = activity;
		layoutResId = R.layout.friend_list_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendListHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, layoutResId, null);
			holder = new FriendListHolder();
			holder.avatarView = (AddVImageView) convertView
					.findViewById(R.id.ivPhone);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.friend_list_item_name);
			holder.descView = (TextView) convertView
					.findViewById(R.id.tvDesc);

			convertView.setTag(holder);

		} else {
			holder = (FriendListHolder) convertView.getTag();
		}

		User user = getItemAt(position);
		displayAvatar(holder.avatarView, user.getHeadurl(), user.getIsVip(), String.valueOf(user.getUserId()));
		// A name that is null, empty or only whitespace shows the placeholder text. For example, "
		// " trims to "" and gets the placeholder, while " ab " is shown as is, untrimmed.
		String name = "[注册中...]";
		if (user.getName() != null && !"".equals(user.getName().trim())) {
			name = user.getName();
		}
		holder.nameView.setText(name);
		
		String desc = "";
		if (user.getSelfDescription() != null) {
			desc = user.getSelfDescription();
		}
		holder.descView.setText(desc);
		return convertView;
	}

	/**
	 * Removes the entry at position from the backing items and calls notifyDataSetChanged so the
	 * list redraws without it.
	 */
	public void removeItem(int position) {
		getItems().remove(position);
		notifyDataSetChanged();
	}

	private class FriendListHolder {
		AddVImageView avatarView;
		TextView nameView;
		TextView descView;
	}

}
