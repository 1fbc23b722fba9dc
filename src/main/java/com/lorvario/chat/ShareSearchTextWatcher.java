/*
 * Switches ChatShareActivity between its recent-chat list and friend search as the search box
 * changes, running a new friend filter after each edit.
 */
package com.lorvario.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lorvario.chat.entity.ChatInfo;
import com.lorvario.http.model2.ResultList;

class ShareSearchTextWatcher implements TextWatcher {
	final ChatShareActivity activity;

	ShareSearchTextWatcher(ChatShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String query = s.toString();
		// A non-empty query hides recent chats and shows the matches, or the no-result text when
		// nothing matches. Clearing the box restores the recent list and hides both search views.
		if (!TextUtils.isEmpty(query)) {
			activity.latestChatList.setVisibility(View.INVISIBLE);
			activity.searchResultList.setVisibility(View.VISIBLE);

			ResultList<ChatInfo> friends = activity.searchFriends(query);
			if (friends != null && friends.size() > 0) {
				activity.searchResultAdapter.setItems(friends);
				activity.noResultView.setVisibility(View.INVISIBLE);
			} else {
				// The adapter is cleared so matches from the previous query do not stay on screen.
				activity.searchResultAdapter.clear();
				activity.searchResultAdapter.notifyDataSetChanged();
				activity.noResultView.setVisibility(View.VISIBLE);
			}
		} else {
			activity.latestChatList.setVisibility(View.VISIBLE);
			activity.searchResultList.setVisibility(View.INVISIBLE);
			activity.noResultView.setVisibility(View.INVISIBLE);
		}
	}
}
