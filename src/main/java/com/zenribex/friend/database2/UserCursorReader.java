/*
 * Turns rows of a friends cursor into a ResultList of User objects, in two variants: one gives
 * each user an index key for letter grouping, the other tags each user with a fixed label. Both
 * start at the cursor's first row, walk getCount() rows and read columns by name. Both close the
 * cursor on every exit path, so callers must not use it afterwards. A null cursor, an empty cursor
 * or any exception while reading all yield null rather than an empty list.
 */
package com.zenribex.friend.database2;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Environment;

import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.zenribex.friend.ui.index.PinyinComparator;

@SuppressLint("SdCardPath")
public class UserCursorReader {

	/**
	 * Column names of the friend table. Both readers also read friendRelationId and
	 * info_user_level, so a cursor passed to them must carry those columns as well.
	 */
	public static final String[]	userColumns	= { 
            "my_user_id",
			"user_id",
			"userAccount", 
			"type", 
			"headurl",
			"name", 
			"sex", 
			"selfDescription",
			"purview", 
			"birthday", 
			"profession", 
			"address",
			"stockAge", 
			"investmentStyle" 
	};
	/**
	 * Absolute path of a friend folder under external storage, computed once when the class loads.
	 */
	public static final String	friendDir	= Environment.getExternalStorageDirectory().getAbsolutePath()
											+ "/lorvario/friend/";


	/** 从数据库获取好友记录 */
	public static ResultList<User> readUsers(Cursor cursor) {
		try {
			ResultList<User> result = null;
			if (cursor == null) {
				return null;
			} else {
				int rows = cursor.getCount();
				// Zero rows returns null, so callers see the same null as for a missing cursor,
				// not an empty list.
				if (rows == 0) {
					return null;
				}

				// If moveToFirst fails, result stays null and null is returned.
				if (cursor.moveToFirst()) {
					result = new ResultList<User>();
					PinyinComparator pinyinc = new PinyinComparator();
					// The loop runs exactly getCount() times and advances with moveToNext at the
					// end of each pass; the return value of moveToNext is not checked.
					for (int i = 0; i < rows; i++) {
						User user = new User();
						user.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
						user.setUserAccount(cursor.getString(cursor.getColumnIndex("userAccount")));
						user.setType(cursor.getString(cursor.getColumnIndex("type")));
						user.setHeadurl(cursor.getString(cursor.getColumnIndex("headurl")));
						user.setName(cursor.getString(cursor.getColumnIndex("name")));
						user.setSex(cursor.getString(cursor.getColumnIndex("sex")));
						user.setSelfDescription(cursor.getString(cursor.getColumnIndex("selfDescription")));
						user.setPurview(cursor.getString(cursor.getColumnIndex("purview")));
						user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
						user.setProfession(cursor.getString(cursor.getColumnIndex("profession")));
						user.setAddress(cursor.getString(cursor.getColumnIndex("address")));

						user.setStockAge(cursor.getInt(cursor.getColumnIndex("stockAge")));
						user.setInvestmentStyle(cursor.getString(cursor
								.getColumnIndex("investmentStyle")));

						user.setFriendRelationId(cursor
                                .getLong(cursor.getColumnIndex("friendRelationId")));

						user.setIsVip(cursor.getInt(cursor.getColumnIndex("info_user_level")));

						// Users with id 1 or 23 get the fixed key "!" instead of a name initial,
						// so they stay out of the letter groups. Every other user is keyed by the
						// initial that PinyinComparator derives from the name.
						if (user.getUserId() == 1 || user.getUserId() == 23) {
							user.setShiftKey("!");
						} else {
							user.setShiftKey(pinyinc.getInitial(user.getName()));
						}

						result.add(user);
						cursor.moveToNext(); // Cursor游标移动到下一行
					}
				}

			}
			return result;
		} catch (Exception e) {
			// Any failure, such as a column that getColumnIndex reports as -1, discards the
			// partial list and returns null.
			return null;
		} finally {
			// Runs after every return above as well, so the cursor is closed on the null and error
			// paths too.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** 从数据库获取好友记录 */
	public static ResultList<User> readNotReadUsers(Cursor cursor) {
		try {
			ResultList<User> result = null;
			if (cursor == null) {
				return null;
			} else {
				int rows = cursor.getCount();
				if (rows == 0) {
					return null;
				}

				if (cursor.moveToFirst()) {
					result = new ResultList<User>();
					for (int i = 0; i < rows; i++) {
						User user = new User();
						user.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
						user.setUserAccount(cursor.getString(cursor.getColumnIndex("userAccount")));
						user.setType(cursor.getString(cursor.getColumnIndex("type")));
						user.setHeadurl(cursor.getString(cursor.getColumnIndex("headurl")));
						user.setName(cursor.getString(cursor.getColumnIndex("name")));
						user.setSex(cursor.getString(cursor.getColumnIndex("sex")));
						user.setSelfDescription(cursor.getString(cursor.getColumnIndex("selfDescription")));
						user.setPurview(cursor.getString(cursor.getColumnIndex("purview")));
						user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
						user.setProfession(cursor.getString(cursor.getColumnIndex("profession")));
						user.setAddress(cursor.getString(cursor.getColumnIndex("address")));

						user.setStockAge(cursor.getInt(cursor.getColumnIndex("stockAge")));
						user.setInvestmentStyle(cursor.getString(cursor
								.getColumnIndex("investmentStyle")));

						user.setFriendRelationId(cursor
                                .getLong(cursor.getColumnIndex("friendRelationId")));

						user.setIsVip(cursor.getInt(cursor.getColumnIndex("info_user_level")));

						// The mapping is the same as in readUsers, except that no index key is
						// computed; each user carries this fixed label text in islook instead.
						user.setIslook("没有看过该文章的好友:");

						result.add(user);
						cursor.moveToNext(); // Cursor游标移动到下一行
					}
				}

			}
			return result;
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
