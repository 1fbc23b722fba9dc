/*
 * Reads private chat records in cursor order by reusing CircleChatMapper's helpers for the message
 * columns and the joined sender columns; unlike the circle reader it does not reverse the rows.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.circle.entity.CircleChat;
import com.lorvario.http.model2.ResultList;

/**
 * 私聊记录与Cursor映射类 (chat_record_data joined with user_info); chat_topic goes to circleNum,
 * as insertChatRecord stores it.
 */
public class ChatRecordMapper {

	/**
	 * Returns null for a null or empty cursor or on a read error; the cursor is always closed.
	 */
	public static ResultList<CircleChat> readChatRecords(Cursor cur) {
		if (cur == null) {
			return null;
		}
		ResultList<CircleChat> chats = null;
		try {
			int length = cur.getCount();
			if (length == 0) {
				return null;
			}
			if (cur.moveToFirst()) {
				chats = new ResultList<CircleChat>();
				for (int i = 0; i < length; i++) {
					// readChat and readUser read only the current row and never move the cursor,
					// so the single moveToNext below advances both.
					CircleChat chat = CircleChatMapper.readChat(cur);
					chat.circleNum = cur.getString(cur.getColumnIndex("chat_topic"));
					CircleChatMapper.readUser(cur, chat);
					chats.add(chat);
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			cur.close();
		}
		return chats;
	}
}
