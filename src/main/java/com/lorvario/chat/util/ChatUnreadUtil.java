package com.lorvario.chat.util;

import android.content.Context;

import com.lorvario.chat.entity.ChatInfo;
import com.lorvario.circle.util.ChatNotifyUtil;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model2.ResultList;

/**
 * Unread counts of private chats. They are kept per chat topic in the same store as the circle
 * chats (ChatNotifyUtil); the total runs over the user's private chats in the local database.
 */
public class ChatUnreadUtil {

	/** Unread messages of one private chat. */
	public static int getUnreadCount(Context context, String chatTopic, long userId) {
		return ChatNotifyUtil.getUnreadCount(context, chatTopic, userId);
	}

	/** Unread messages of all private chats of the user. */
	public static int getUnreadCount(Context context, long userId) {
		int count = 0;
		ResultList<ChatInfo> chats = DatabaseManager.getInstance(context.getApplicationContext())
				.queryChatInfos(userId);
		if (chats != null) {
			for (ChatInfo chat : chats) {
				count += getUnreadCount(context, chat.topic, userId);
			}
		}
		return count;
	}
}
