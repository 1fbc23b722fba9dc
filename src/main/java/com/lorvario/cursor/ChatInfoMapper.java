/*
 * Turns each chat-list row into a ChatInfo holding the topic, the partner's id, name and logo, the
 * last message text and its time, and keeps the rows in cursor order; the caller hands the cursor
 * over and must not use it afterwards.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.chat.entity.ChatInfo;
import com.lorvario.http.model2.ResultList;

/**
 * 聊天消息框与Cursor映射类 (chat_info joined with its newest chat_record_data row)
 */
public class ChatInfoMapper {

	/**
	 * Returns null for a null or empty cursor or on a read error; the cursor is always closed.
	 */
	public static ResultList<ChatInfo> readChatInfos(Cursor cur) {
		if (cur == null) {
			return null;
		}
		ResultList<ChatInfo> infos = null;
		try {
			int length = cur.getCount();
			if (length == 0) {
				return null;
			}
			// The loop runs getCount times from the first row instead of testing moveToNext. The
			// early return above still passes through finally, so an empty cursor is closed too.
			if (cur.moveToFirst()) {
				infos = new ResultList<ChatInfo>();
				for (int i = 0; i < length; i++) {
					ChatInfo info = new ChatInfo();
					info.topic = cur.getString(cur.getColumnIndex("chat_topic"));
					info.userId = cur.getLong(cur.getColumnIndex("ta_user_id"));
					info.name = cur.getString(cur.getColumnIndex("chat_name"));
					info.logo = cur.getString(cur.getColumnIndex("chat_logo"));
					info.lastMessage = cur.getString(cur.getColumnIndex("say"));
					info.time = cur.getLong(cur.getColumnIndex("chat_create_time"));
					infos.add(info);
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			// An exception on any row discards the rows already read, so the caller gets one
			// failure value rather than a partial list.
			return null;
		} finally {
			cur.close();
		}
		return infos;
	}
}
