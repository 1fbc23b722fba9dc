/*
 * Builds the row menu for a comment. It stores the picked row index and the reply target on the
 * activity, then offers reply, plus delete when the comment's author is the current user.
 */
package com.lorvario.stockschedule;

import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;

import com.lorvario.stockschedule.entity.Comment;

class ContextMenuListener implements OnCreateContextMenuListener {

	ContextMenuListener(ArticleInfoActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Shifts the list position down by one to index the adapter, e.g. list position 3 reads
		// comment 2. Later menu actions use this stored index.
		activity.selectedPosition = info.position - 1;
		Comment comment = activity.commentAdapter.getItemAt(activity.selectedPosition);
		if (comment != null) {
			activity.replyToName = comment.userName;// 记录回复对象

			Long fromUserId = comment.userId;
			menu.setHeaderTitle("选择");

			if (activity.getApp().getCurrentUser().getUserId().equals(fromUserId)) {
				menu.add(0, 0, 0, "回复");
				menu.add(0, 1, 1, "删除");
			} else {
				menu.add(0, 0, 0, "回复");
			}

		}

	}

	final ArticleInfoActivity activity;
}
