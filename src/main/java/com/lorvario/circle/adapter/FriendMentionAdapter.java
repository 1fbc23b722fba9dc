/*
 * Lists circle members for mention selection, mixing member rows and index header rows in one
 * list. Each item's status picks the row kind: 0 inflates a member row and 1 a header row.
 * Recycled views bring their own holder from the tag, and each holder's bind reads the item again
 * by position.
 */
package com.lorvario.circle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PinnedSectionListView;
import com.lorvario.R;
import com.lorvario.circle.entity.CircleMemberDetail;
import com.lorvario.circle.entity.parse.CircleStatusResult;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.zenribex.chat.widget.holder.ViewHolder;

public class FriendMentionAdapter extends BaseImageListAdapter<CircleStatusResult>
		implements PinnedSectionListView.PinnedSectionListAdapter {

	private Activity activity;
	private int layoutId;

	public FriendMentionAdapter(Activity activity) {
		super(R.drawable.ic_head_default_photo);
		this.activity = activity;
		layoutId = R.layout.friend_list_item_mention;
	}

	private class FriendItemHolder extends ViewHolder {
		ImageView avatar;
		TextView name;
		TextView roleName;
		LinearLayout roleLayout;
		ImageView roleLogo;

		public FriendItemHolder(View convertView) {
			avatar = (ImageView) convertView.findViewById(R.id.ivPhone);
			name = (TextView) convertView
					.findViewById(R.id.friend_list_item_name);
			roleName = (TextView) convertView
					.findViewById(R.id.tvCircleRoleName);
			roleLayout = (LinearLayout) convertView.findViewById(R.id.llRole);
			roleLogo = (ImageView) convertView
					.findViewById(R.id.ivCircleRoleLogo);
		}

		@Override
		public void bind(int position) {
			CircleStatusResult item = getItemAt(position);
			if (item != null) {
				CircleMemberDetail data = item.circle;
				if (data != null) {
					loadImage(data.headurl, avatar);

					// A null or whitespace-only name falls back to a fixed placeholder label. In
					// the role checks that follow, a role other than 0, 5 or 10 matches no branch,
					// so the role row keeps whatever state the recycled view had.
					name.setText(data.name != null && !"".equals(data.name.trim()) ? data.name
							: "[注册中...]");
					// 0不显示角色，5管理员，10圈主
					if (data.role == 0) {
						roleLayout.setVisibility(View.GONE);
					} else if (data.role == 5) {
						roleLayout.setVisibility(View.VISIBLE);
						roleLogo.setImageResource(R.drawable.ic_circle_circle_manager_logo);
						roleName.setText("管理员");
					} else if (data.role == 10) {
						roleLayout.setVisibility(View.VISIBLE);
						roleLogo.setImageResource(R.drawable.ic_circle_circle_creater_logo);
						roleName.setText("圈主");
					}
				}
			}
		}
	}

	private class PinnedHeaderHolder extends ViewHolder {
		private TextView indexText;

		public PinnedHeaderHolder(View root) {
			indexText = (TextView) root.findViewById(R.id.indexTv);
			indexText.setEnabled(false);
		}

		@Override
		public void bind(int position) {
			CircleStatusResult item = getItemAt(position);
			if (item != null && item.circle != null) {
				CircleMemberDetail data = item.circle;
				// Shows the sort letter, or "#" when it is null or only whitespace; an item
				// without member data leaves the old header text.
				indexText.setText(data == null || data.sortLetter == null
						|| "".equals(data.sortLetter.trim()) ? "#" : data.sortLetter);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The row kind is chosen only when inflating; a recycled view is reused as is, which
			// matches because the list recycles views by the type from getItemViewType.
			int type = getItemViewType(position);
			switch (type) {
			case 0:
				convertView = View.inflate(activity, layoutId, null);
				holder = new FriendItemHolder(convertView);
				convertView.setTag(holder);
				break;
			case 1:
				convertView = View.inflate(activity,
						R.layout.friend_pinnedselect_item, null);
				holder = new PinnedHeaderHolder(convertView);
				convertView.setTag(holder);
				break;
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder stays null when the status is neither 0 nor 1, and this check then skips
		// binding.
		if (holder != null) {
			holder.bind(position);
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Member rows (status 0) and header rows (status 1); every status must stay below this
		// count.
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int position) {
		// No position is reported as pinned, so the list pins no header rows.
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		// A null item counts as a member row, type 0.
		return getItemAt(position) != null ? getItemAt(position)
				.status : 0;
	}
}
