/*
 * Lists FriendEntity entries as rows showing an avatar and a name. getView looks up the friend
 * first. With no recycled view, it creates a ListenItemHolder, whose createView inflates the row
 * and stores the holder in the view's tag. Otherwise it takes the holder back from the tag. bind
 * then fills the avatar from headUrl, isVip and the user id, and sets the name.
 */
package com.lorvario.microinterviews.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.microinterviews.entity.FriendEntity;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class MvRoomListenAdapter 	extends BaseImageListAdapter<FriendEntity> {
	private TJRBaseActionBarActivity activity;
	/**
	 * Holds only the holder for the row that getView handled most recently; each call replaces it.
	 */
	private ListenItemHolder holder;

	public MvRoomListenAdapter(TJRBaseActionBarActivity activity) {
		super(R.drawable.ic_head_default_photo);
		this.activity = activity;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendEntity friend = getItemAt(position);

		if (convertView == null) {
			holder = new ListenItemHolder();
			convertView = holder.createView(position);
		} else {
			holder = (ListenItemHolder) convertView.getTag();
		}
		// A null item skips bind, so a recycled row then keeps whatever its previous item showed.
		if (friend != null) {
			holder.bind(convertView, friend, position);
		}

		return convertView;
	}

	class ListenItemHolder {
		private AddVImageView headerImage;
		private TextView usernameView;

		public View createView(int position) {
			View convertView = View.inflate(activity,
					R.layout.mv_room_listen_item, null);

			headerImage = (AddVImageView) convertView
					.findViewById(R.id.ivHeader);
			usernameView = (TextView) convertView.findViewById(R.id.tvUsername);

			// Tagging the view with this holder is what lets getView recover it when the view is
			// recycled.
			convertView.setTag(this);
			return convertView;
		}

		public void bind(View convertView, FriendEntity friend, int position) {
			displayAvatar(headerImage, friend.headUrl, friend.isVip, String.valueOf(friend.userId));
			usernameView.setText(friend.name);
		}
	}
}
