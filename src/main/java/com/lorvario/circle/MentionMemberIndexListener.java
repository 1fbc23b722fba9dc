/*
 * Scrolls the mention member list to the position reported by the side index view when an index
 * entry is selected.
 */
package com.lorvario.circle;

import com.zenribex.friend.ui.index.FriendIndexView;

/**
 *
 * 索引点击
 */
class MentionMemberIndexListener implements FriendIndexView.OnPositionSelectedListener {
	
	final MentionMemberActivity activity;

	MentionMemberIndexListener(MentionMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPositionSelected(int position) {
		activity.listView.setSelection(position);
	}

}
