/*
 * On a long press of a chat-home row, shows a one-item dialog titled with the chat's name. The
 * item is handled by ChatHomeDeleteListener, which gets this listener so it can reach the
 * activity.
 */
package com.lorvario.chat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.chat.entity.ChatInfo;

class ChatHomeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ChatHomeActivity activity;

	ChatHomeItemLongClickListener(ChatHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final ChatInfo chatInfo = (ChatInfo) parent.getAdapter().getItem(
				position);
		if (chatInfo != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(chatInfo.name)
					.setItems(new String[] { "" },
							new ChatHomeDeleteListener(this, chatInfo));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		// Returning true consumes the long press, so no ordinary item click follows it; this holds
		// even when the item is null.
		return true;
	}
}
