/*
 * Maps circle_chat and chat_record_data cursors to CircleChat objects. readChat copies the message
 * columns of the current row and readUser copies the joined user_info columns. The public readers
 * choose the row order and which extra columns to add, and ChatRecordMapper in the same package
 * calls the two helpers as well.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.circle.entity.CircleChat;
import com.lorvario.http.model2.ResultList;

import java.util.List;

/**
 * 圈子聊天记录与Cursor映射类
 */
public class CircleChatMapper {

	/**
	 * circle_chat rows joined with user_info, oldest first (the queries take the newest rows, newest
	 * first; the chat room lists them oldest at the top). Returns null for a null or empty cursor or
	 * on a read error; the cursor is always closed.
	 */
	public static ResultList<CircleChat> readChats(Cursor cur) {
		if (cur == null) {
			return null;
		}
		ResultList<CircleChat> chats = null;
		try {
			int length = cur.getCount();
			if (length == 0) {
				return null;
			}
			// Walking back from the last row with moveToPrevious reverses the order: rows
			// newest-first A, B, C come out as C, B, A.
			if (cur.moveToLast()) {
				chats = new ResultList<CircleChat>();
				for (int i = 0; i < length; i++) {
					CircleChat chat = readChat(cur);
					chat.circleNum = cur.getString(cur.getColumnIndex("circle_num"));
					chat.roleName = cur.getString(cur.getColumnIndex("roleName"));
					readUser(cur, chat);
					chats.add(chat);
					cur.moveToPrevious();
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			cur.close();
		}
		return chats;
	}

	/**
	 * Rows of circle_chat or chat_record_data without a join; only the columns both tables have
	 * are read.
	 */
	public static List<CircleChat> readChatList(Cursor cur) {
		if (cur == null) {
			return null;
		}
		ResultList<CircleChat> chats = null;
		try {
			int length = cur.getCount();
			if (length == 0) {
				return null;
			}
			// Rows are kept in cursor order here, not reversed as in readChats.
			if (cur.moveToFirst()) {
				chats = new ResultList<CircleChat>();
				for (int i = 0; i < length; i++) {
					chats.add(readChat(cur));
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

	/**
	 * Neither helper moves the cursor, so the caller positions it first. An exception from any
	 * column read propagates to the caller's catch, which turns the whole read into null.
	 */
	static CircleChat readChat(Cursor cur) {
		CircleChat chat = new CircleChat();
		chat.chatId = cur.getLong(cur.getColumnIndex("chat_id"));
		chat.userId = cur.getLong(cur.getColumnIndex("chat_user_id"));
		chat.createTime = cur.getString(cur.getColumnIndex("chat_create_time"));
		chat.say = cur.getString(cur.getColumnIndex("say"));
		chat.chatMark = cur.getInt(cur.getColumnIndex("chat_mark"));
		chat.type = cur.getInt(cur.getColumnIndex("type"));
		chat.voiceIsRed = cur.getInt(cur.getColumnIndex("voiceIsRed"));
		return chat;
	}

	static void readUser(Cursor cur, CircleChat chat) {
		chat.name = cur.getString(cur.getColumnIndex("info_name"));
		chat.headurl = cur.getString(cur.getColumnIndex("info_header_url"));
		chat.isVip = cur.getInt(cur.getColumnIndex("info_user_level"));
	}
}
