/*
 * Maps a tapped list row to a comment. It starts a reply to that comment's author, or, when no
 * comment is returned, clears the input and reloads the comments.
 */
package com.lorvario.square;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.entity.SquareComment;

class FollowInfoItemClickListener implements AdapterView.OnItemClickListener {
	final FollowInfoActivity activity;

	FollowInfoItemClickListener(FollowInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SquareComment comment = null;
		// The adapter index is the row position minus 2 when sortOrder is "asc" and minus 1
		// otherwise; e.g. position 3 reads index 1 in ascending order and index 2 otherwise.
		if ("asc".equals(activity.sortOrder)) {
			comment = activity.adapter.getItemAt(position - 2);
		} else {
			comment = activity.adapter.getItemAt(position - 1);
		}
		if (comment == null) {
			activity.resetInput();
			activity.reloadComments();
		} else {
			activity.onReply(comment.userId, comment.userName);
		}
	}

}
