/*
 * Shows user avatars, passing each User's head URL, VIP flag and user id as a string to the
 * inherited displayAvatar.
 */
package com.lorvario.microinterviews.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model.User;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class UserAvatarAdapter extends BaseImageListAdapter<User> {
	private TJRBaseActionBarActivity activity;
	public UserAvatarAdapter(TJRBaseActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.mv_issue_listener_user_item, null);
			// The holder's only view is assigned here rather than in a constructor, before the
			// holder is tagged onto the row.
			holder = new ViewHolder();
			holder.avatar = (AddVImageView) convertView.findViewById(R.id.ivHead);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));
		return convertView;
	}

	
	class ViewHolder {
		AddVImageView avatar;
		
		/**
		 * user is read without a null check, so each position must hold a User.
		 */
		public void bind(User user){
			displayAvatar(avatar, user.getHeadurl(), user.getIsVip(), String.valueOf(user.getUserId()));
		}
	}

}
