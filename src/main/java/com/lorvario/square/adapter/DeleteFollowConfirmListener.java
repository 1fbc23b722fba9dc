/*
 * Runs when the delete-follow confirmation is accepted, passing the row index stored in the
 * originating FollowClickListener to the adapter's deleteFollow, which starts the background
 * delete.
 */
package com.lorvario.square.adapter;

import android.content.DialogInterface;

/**
 * 
 * 确认删除评论
 */
class DeleteFollowConfirmListener implements android.content.DialogInterface.OnClickListener {
	final SquareInfoAdapter.FollowViewHolder.FollowClickListener listener;

	DeleteFollowConfirmListener(
			SquareInfoAdapter.FollowViewHolder.FollowClickListener followclicklistener) {
		listener = followclicklistener;
	}

	public void onClick(DialogInterface dialog, int which) {
		listener.viewHolder.adapter.deleteFollow(listener.position);
	}
}
