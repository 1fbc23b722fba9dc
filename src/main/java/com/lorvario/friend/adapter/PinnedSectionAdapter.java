/*
 * Binds PinnedSectionUser entries to two row layouts chosen by each entry's type. getView creates
 * the ViewHolder subclass that matches the type for a new view, stores it in the view's tag, and
 * then calls bind(position). bind reads the entry back from the adapter. Both holders draw from
 * the wrapped User, and the header row shows the user's name as its index text.
 */
package com.lorvario.friend.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PinnedSectionListView;
import com.lorvario.R;
import com.lorvario.friend.entity.PinnedSectionUser;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model.User;
import com.lorvario.http.widget.view.AddVImageView;
import com.zenribex.chat.widget.holder.ViewHolder;

/**
 * Friend list that has index header rows (type 1) and user rows (type 0); the list view uses its
 * isItemViewTypePinned() method to decide which types stay pinned.
 */
public class PinnedSectionAdapter extends BaseImageListAdapter<PinnedSectionUser> implements PinnedSectionListView.PinnedSectionListAdapter {

	private Activity activity;
	private int layoutResId;
	
	public PinnedSectionAdapter(Activity activity) {
		super(R.drawable.ic_head_default_photo);

		this.activity = activity;
		layoutResId = R.layout.friend_list_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The type decides both the layout and the holder class. Because getViewTypeCount
			// reports two types, a recycled convertView comes from the same type and already
			// carries a holder of the matching kind.
			switch (this.getItemViewType(position)) {
			case 0:
				convertView = View.inflate(activity, layoutResId, null);
				holder = new PinnedUserHolder(convertView);
				convertView.setTag(holder);
				break;
			case 1:
				convertView = View.inflate(activity, R.layout.friend_pinnedselect_item, null);
				holder = new PinnedIndexHolder(convertView);
				convertView.setTag(holder);
				break;
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder != null) {
			holder.bind(position);
		}

		return convertView;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Returning false for every view type means no row type is reported to the list view as
		// pinned.
		return false;
	}

	@Override
	public int getViewTypeCount() {
		// Makes the list keep separate recycle pools for types 0 and 1, the values getItemViewType
		// returns from the entries.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry counts as type 0, so it is given a user row.
		return getItemAt(position) != null ? getItemAt(position).getType() : 0;
	}

	private class PinnedIndexHolder extends ViewHolder {
		private TextView indexView;

		public PinnedIndexHolder(View convertView) {
			indexView = (TextView)convertView.findViewById(R.id.indexTv);
		}

		@Override
		public void bind(int position) {
			PinnedSectionUser pinnedSectionUser = PinnedSectionAdapter.this.getItemAt(position);
			if (pinnedSectionUser != null && pinnedSectionUser.getUser() != null) {
				User user = pinnedSectionUser.getUser();
				// "#" is the header text when the name is null, empty or whitespace; otherwise the
				// name is shown untrimmed.
				String name = "#";
				if (user.getName() != null && !"".equals(user.getName().trim())) {
					name = user.getName();
				}
				indexView.setText(name);
			}
		}
		
	}
	
	private class PinnedUserHolder extends ViewHolder {
		AddVImageView avatarView;
		TextView nameView;
		TextView descView;
		
		public PinnedUserHolder(View convertView) {
			avatarView = (AddVImageView)convertView
					.findViewById(R.id.ivPhone);
			nameView = (TextView)convertView
					.findViewById(R.id.friend_list_item_name);
			descView = (TextView) convertView
					.findViewById(R.id.tvDesc);
		}
		
		@Override
		public void bind(int position) {
			PinnedSectionUser pinnedSectionUser = PinnedSectionAdapter.this.getItemAt(position);
			if (pinnedSectionUser != null) {
				User user = pinnedSectionUser.getUser();
				if (user != null) {
					// The last argument to displayAvatar is null here, whereas FriendListAdapter
					// passes the user id.
					PinnedSectionAdapter.this.displayAvatar(avatarView, user.getHeadurl(), user.getIsVip(), null);
					
					String name = "[注册中...]";
					if (user.getName() != null && !"".equals(user.getName().trim())) {
						name = user.getName();
					}
					nameView.setText(name);
					
					String desc = "";
					if (user.getSelfDescription() != null) {
						desc = user.getSelfDescription();
					}
					descView.setText(desc);
				}
			}
		}
	}
}
