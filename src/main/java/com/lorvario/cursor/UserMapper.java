/*
 * Reads and writes the user_info table. upsertUser keeps one row per info_user_id current with a
 * user's level, name and head picture, and readUser and readUsers turn rows back into User objects
 * through the shared toUser column mapping.
 */
package com.lorvario.cursor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvario.http.model.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息(user_info)与Cursor映射类
 */
public class UserMapper {

	/**
	 * Updates the user's row or inserts it when there is none. The level is always written; a
	 * null name or head keeps the stored one.
	 */
	public static void upsertUser(SQLiteDatabase db, long userId, int level, String name,
			String headUrl) {
		ContentValues values = new ContentValues();
		values.put("info_user_level", level);
		if (name != null) {
			values.put("info_name", name);
		}
		if (headUrl != null) {
			values.put("info_header_url", headUrl);
		}
		// The update runs first. Only when no row matched is the same ContentValues reused, with
		// the id added, for the insert: a new user 42 with a null name and head gets a row holding
		// only id 42 and the level.
		int n = db.update("user_info", values, "info_user_id=?",
				new String[] { String.valueOf(userId) });
		if (n == 0) {
			values.put("info_user_id", userId);
			db.insert("user_info", null, values);
		}
	}

	/**
	 * The first row as a User, null when there is none; the cursor is always closed.
	 */
	public static User readUser(Cursor cur) {
		if (cur == null) {
			return null;
		}
		try {
			return cur.moveToFirst() ? toUser(cur) : null;
		} catch (Exception e) {
			return null;
		} finally {
			cur.close();
		}
	}

	/**
	 * All rows keyed by user id as text; null for a null cursor or on a read error.
	 */
	public static Map<String, User> readUsers(Cursor cur) {
		if (cur == null) {
			return null;
		}
		Map<String, User> users = new HashMap<String, User>();
		try {
			// moveToNext from the start position visits every row of a freshly queried cursor. An
			// empty cursor gives an empty map, not null, and a repeated user id keeps the last
			// row.
			while (cur.moveToNext()) {
				User user = toUser(cur);
				users.put(String.valueOf(user.getUserId()), user);
			}
		} catch (Exception e) {
			return null;
		} finally {
			cur.close();
		}
		return users;
	}

	private static User toUser(Cursor cur) {
		User user = new User();
		user.setUserId(cur.getLong(cur.getColumnIndex("info_user_id")));
		user.setName(cur.getString(cur.getColumnIndex("info_name")));
		user.setHeadurl(cur.getString(cur.getColumnIndex("info_header_url")));
		user.setIsVip(cur.getInt(cur.getColumnIndex("info_user_level")));
		return user;
	}
}
