/*
 * Handles taps on friend rows. In single-select mode it reports the tapped friend and closes the
 * popup; otherwise it toggles the friend in and out of the selection.
 */
package com.zenribex.friend.ui;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvario.http.model.User;
import com.lorvario.R;

import java.util.ArrayList;
import java.util.List;

class ItemClickListener
implements
AdapterView.OnItemClickListener {
	final FriendSelectView owner;

	ItemClickListener(FriendSelectView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(
			AdapterView<?> adapterView,
			View view,
			int position,
			long id) {
		// Positions count the header row, so with one header, position 3 becomes list index 2.
		User friend = owner.friendAdapter
				.getItems().get(position
						- owner.friendList.getHeaderViewsCount());

		if (friend != null) {
			if (owner.singleSelect) {
				List<User> list = new ArrayList<User>();
				list.add(friend);
				// Only the tapped friend is reported; selectedUsers and maxSelect are not
				// consulted.
				owner.listener
						.onFriendsChosen(list);
				owner.popupWindow.dismiss();
			} else {
				// Unchecking removes the chip found by its position tag and plays the remove
				// animation on it.
				if (friend.isCheck()) {
					friend.setCheck(false);
					TextView fv = (TextView) owner.friendContainer
							.findViewWithTag(position);
					owner.friendContainer
							.removeView(fv);
					fv.startAnimation(AnimationUtils
							.loadAnimation(
									owner.context,
									R.anim.removefrds));
					owner.selectedUsers
							.remove(friend);
				} else if (owner.selectedUsers
						.size()>= owner.maxSelect) {
					// Once selectedUsers has reached maxSelect, a new pick gets this toast instead
					// of a chip.
					owner.showToast("最多只能邀请"
							+ owner.maxSelect + "个好友", owner.context);
				} else {
					owner.addFriendChip(friend, position);
				}
				// Refresh the row checkmarks and the confirm button count after every toggle.
				owner.friendAdapter.notifyDataSetChanged();
				owner.updateMenuText();
			}
		}
	}
}
