/*
 * Lists InviteUser search results, each with an avatar, a name and an optional tag line. getView
 * inflates a row and its SearchTagViewHolder once and stores the holder on the view. On every call
 * it asks the holder to bind the item at that position. removeItem deletes an entry by index and
 * refreshes the list.
 */
package com.lorvario.invite.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.invite.entity.InviteUser;
import com.zenribex.chat.widget.holder.ViewHolder;

public class SearchTagAdapter extends BaseImageListAdapter<InviteUser> {
	private Activity activity;
	private int layoutId;

	public SearchTagAdapter(Activity activity) {
		// Passes the default head drawable to the base image adapter.
		super(R.drawable.ic_head_default_photo);
		this.activity = activity;
		layoutId = R.layout.invite_sreachtag_item;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			contentView = View.inflate(activity, layoutId, null);
			holder = new SearchTagViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			// Every row uses the same layout, so any recycled view already carries a
			// SearchTagViewHolder.
			holder = (ViewHolder) contentView.getTag();
		}
		if (holder != null) {
			holder.bind(position);
		}
		return contentView;
	}

	public void removeItem(int position) {
		getItems().remove(position);
		notifyDataSetChanged();
	}

	private class SearchTagViewHolder extends ViewHolder {
		AddVImageView avatarView;
		TextView nameView, tagView;

		public SearchTagViewHolder(View contentView) {
			super();
			avatarView = (AddVImageView) contentView.findViewById(R.id.ivPhone);
			nameView = (TextView) contentView
					.findViewById(R.id.friend_list_item_name);
			tagView = (TextView) contentView.findViewById(R.id.tvTagName);
		}

		@Override
		public void bind(int position) {
			InviteUser user = SearchTagAdapter.this.getItemAt(position);
			if (user != null) {
				// userId is a long; String.valueOf turns it into decimal text for displayAvatar's
				// last argument.
				SearchTagAdapter.this.displayAvatar(this.avatarView, user.getHeadurl(), user.getIsVip(),
						String.valueOf(user.getUserId()));
				// A null or whitespace-only name shows the registering placeholder.
				nameView.setText((user.getName() == null || "".equals(user
						.getName().trim())) ? "[注册中...]" : user.getName());
				// The tag line appears only when tagDes is non-null. Visibility is set in both
				// branches because rows are recycled, and GONE, unlike INVISIBLE, lets the row
				// collapse.
				if (user.getTagDes() != null) {
					tagView.setVisibility(View.VISIBLE);
					tagView.setText("印象: " + user.getTagDes());
				} else {
					tagView.setVisibility(View.GONE);
				}
			}
		}

	}
}
