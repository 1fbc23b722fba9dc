/*
 * Renders AtUser search results in a single row layout showing avatar, name and self description.
 * getView inflates or reuses the row and its SearchUserHolder. bindPosition then looks up the item
 * by position and leaves the row unchanged when that item is null.
 */
package com.lorvario.square.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.square.entity.AtUser;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;

/**
 * 
 * "@"的用户adapter
 * 
 */
public class SearchUserAdapter extends BaseImageListAdapter<AtUser> {

	/**
	 * Used only as the Context for inflating rows.
	 */
	private TJRBaseActionBarActivity activity;

	public SearchUserAdapter(TJRBaseActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchUserHolder holder = null;
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, R.layout.square_search_user_item);
			holder = new SearchUserHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SearchUserHolder) convertView.getTag();
		}

		// Runs for both new and recycled rows, so the holder's views show this position's user.
		holder.bindPosition(position);

		return convertView;
	}

	class SearchUserHolder {
		AddVImageView avatar;
		TextView name;
		TextView selfDescription;

		public SearchUserHolder(View convertView) {
			avatar = (AddVImageView) convertView.findViewById(R.id.ivHead);
			name = (TextView) convertView.findViewById(R.id.tvName);
			selfDescription = (TextView) convertView.findViewById(R.id.tvSelfDescription);
		}

		public void bindPosition(int position) {
			AtUser atUser = getItemAt(position);
			if (atUser != null) {

				displayAvatar(avatar, atUser.headurl, atUser.isVip, null);

				name.setText(atUser.name);
				selfDescription.setText(atUser.selfDescription);
			}
		}
	}
}
