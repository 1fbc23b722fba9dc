/*
 * Feeds a pinned-section list with PinnedSectionUser rows of two kinds: type 0 shows a user's
 * avatar, name, description and source, and type 1 shows a section index label. getItemViewType
 * reads the type from each item, and getView inflates the matching layout and holder on first use.
 * Each holder's bind then fetches the item back from the adapter by position. isItemViewTypePinned
 * returns false for every type.
 */
package com.lorvario.invite.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PinnedSectionListView;
import com.lorvario.R;
import com.lorvario.friend.entity.PinnedSectionUser;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model.User;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.zenribex.chat.widget.holder.ViewHolder;

public class FindKnowAdapter extends BaseImageListAdapter<PinnedSectionUser>
		implements PinnedSectionListView.PinnedSectionListAdapter {
	private TJRBaseActionBarActivity activity;
	private int layoutId;

	public FindKnowAdapter(TJRBaseActionBarActivity activity) {
		super(R.drawable.ic_head_default_photo);
		this.activity = activity;
		layoutId = R.layout.invite_findknow_list_item;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;

		if (contentView == null) {
			// The type chooses both the layout and the holder class, so the view that comes back
			// for a position always carries the holder for its own type.
			int type = getItemViewType(position);
			switch (type) {
			case 0:// 用户
				contentView = View.inflate(activity, layoutId, null);
				holder = new UserViewHolder(contentView);
				contentView.setTag(holder);
				break;
			case 1:// 首字母
				contentView = View.inflate(activity,
						R.layout.friend_pinnedselect_item, null);
				holder = new IndexViewHolder(contentView);
				contentView.setTag(holder);
				break;
			}
		} else {
			// ListView only hands back a recycled view of the same view type, so the stored holder
			// matches the row kind.
			holder = (ViewHolder) contentView.getTag();
		}
		if (holder != null) {
			holder.bind(position);
		}
		return contentView;
	}

	/**
	 * position indexes getItems() directly, the same index getView receives; notifyDataSetChanged
	 * makes the list rebind its rows after the shift.
	 */
	public void removeItem(int position) {
		getItems().remove(position);
		notifyDataSetChanged();
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return false;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getType can return, since ListView sizes its recycler pools from
		// this count; the types handled here are 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A missing item is treated as a user row (0); otherwise the item's own type is used, so
		// an entry whose getType returns 1 gets the index layout.
		return getItemAt(position) == null ? 0 : getItemAt(position).getType();
	}

	private class IndexViewHolder extends ViewHolder {
		private TextView indexView;

		public IndexViewHolder(View view) {
			super();
			indexView = (TextView) view.findViewById(R.id.indexTv);
		}

		@Override
		public void bind(int position) {
			PinnedSectionUser user = FindKnowAdapter.this.getItemAt(position);
			// Uses the user's name as the section label and falls back to "#" when the name is
			// null or blank; for example, a name of two spaces shows "#".
			if (user != null && user.getUser() != null) {
				User userA = user.getUser();
				indexView.setText((userA.getName() == null || "".equals(userA
						.getName().trim())) ? "#" : userA.getName());
			}
		}
	}

	private class UserViewHolder extends ViewHolder {
		AddVImageView avatarView;
		TextView nameView, descView, typeView;

		public UserViewHolder(View view) {
			super();
			avatarView = (AddVImageView) view.findViewById(R.id.ivPhone);
			nameView = (TextView) view.findViewById(R.id.tvName);
			descView = (TextView) view.findViewById(R.id.tvDesc);
			typeView = (TextView) view.findViewById(R.id.tvType);
		}

		@Override
		public void bind(int position) {
			PinnedSectionUser user = FindKnowAdapter.this.getItemAt(position);
			if (user != null) {
				User userA = user.getUser();
				if (userA != null) {
					// Passes null as the last argument, whereas SearchTagAdapter passes the user
					// id there.
					FindKnowAdapter.this.displayAvatar(this.avatarView, userA.getHeadurl(),
							userA.getIsVip(), null);
					// A null or whitespace-only name shows the registering placeholder instead of
					// an empty field.
					nameView.setText((userA.getName() == null || "".equals(userA.getName().trim()))?"[注册中...]":userA
							.getName());
					descView
							.setText(userA.getSelfDescription() == null ? ""
									: userA.getSelfDescription());
					// The type strings "sinawb" and "qq" each get their own label; any other type,
					// null included, falls through to the address-book label.
					if("sinawb".equals(userA.getType())) {
						typeView.setText("新浪微博");
					} else if("qq".equals(userA.getType())) {
						typeView.setText("腾讯QQ");
					} else {
						typeView.setText("通讯录");
					}
				}
			}
		}
	}
}
