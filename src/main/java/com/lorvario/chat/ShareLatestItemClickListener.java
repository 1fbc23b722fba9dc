/*
 * Sends the pending share to the recent chat tapped in ChatShareActivity's list, chosen by the
 * activity's shareType. Text types go through sendShareToChat, "bitmap" goes through
 * sendBitmapToChat, and any other type does nothing.
 */
package com.lorvario.chat;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.chat.entity.ChatInfo;

class ShareLatestItemClickListener implements AdapterView.OnItemClickListener {
	final ChatShareActivity activity;

	ShareLatestItemClickListener(ChatShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ChatInfo chatInfo = (ChatInfo) parent.getAdapter().getItem(position);
		// A null item, such as the header row, is ignored; the header has its own create-chat
		// handler.
		if (chatInfo != null) {
			activity.chatTopic = chatInfo.topic;

			switch (activity.shareType) {
			case "paper_article":
			case "index_article":
			case "stock_article":
			case "hot_article":
			case "tjr_web":
			case "stock_share":
			case "stock_share_info":
				activity.sendShareToChat(activity.userId, chatInfo.topic,
						activity.shareContent);
				break;
			case "bitmap":
				activity.sendBitmapToChat(activity.chatTopic, activity.shareBitmap);
				break;
			default:
				break;
			}
		}
	}

}
