/*
 * Handles the choice made in the long-press menu of the chat home list. Only item index 0 acts: it
 * deletes the pressed chat's topic for the activity's current user.
 */
package com.lorvario.chat;

import android.content.DialogInterface;

import com.lorvario.chat.entity.ChatInfo;

class ChatHomeDeleteListener implements DialogInterface.OnClickListener {
	final ChatHomeItemLongClickListener parent;

	final ChatInfo item;

	ChatHomeDeleteListener(ChatHomeItemLongClickListener parent, ChatInfo item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			parent.activity.deleteChat(parent.activity.userId, item.topic);
		}
	}
}
