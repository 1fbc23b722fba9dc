/*
 * Reads praise records from a cursor into Praise objects and closes the cursor. Columns are found
 * through the shared columns array and its index constants. A null or empty cursor or a read error
 * gives null.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.friendscircle.model.Praise;
import com.lorvario.http.model2.ResultList;

/**
 * 赞信息与Cursor映射类
 */
public class LikeMessageMapper {
	
	/**
	 * Order matters because the constants and the literals 5 and 6 index into this array. For
	 * example, C_GOOD_ID 2 selects good_id, 5 selects name, and 6 selects create_time.
	 */
	public static final String[] columns = { "id", "my_user_id", "good_id", "msg_id", "user_id", "name", "create_time" };
	
	private static final int C_GOOD_ID = 2;
	private static final int C_MSG_ID = 3;
	private static final int C_USER_ID = 4;
	
	
	public static ResultList<Praise> readLikes(Cursor cur){
		if(cur == null){
			return null;
		}
		ResultList<Praise> likes = null;
		try{
			int length = cur.getCount();
			if(length == 0){
				return null;
			}
			
			if(cur.moveToFirst()){
				likes = new ResultList<Praise>();
				for(int i = 0; i < length; i++){
					Praise like = new Praise();
					String str_cursor;
					str_cursor = cur.getString(cur.getColumnIndex(columns[C_GOOD_ID]));//赞ID
					// An id is parsed only when its text is non-null and made up entirely of
					// digits, minus signs or E. Otherwise the field stays as new Praise() left it,
					// and the row is still added.
					if(str_cursor!=null&&str_cursor.matches("[-0-9E]+$")){
						like.goodId = Long.parseLong(str_cursor);
					}
					str_cursor = cur.getString(cur.getColumnIndex(columns[C_MSG_ID]));//被赞ID
					if(str_cursor!=null&&str_cursor.matches("[-0-9E]+$")){
						like.msgId = Long.parseLong(str_cursor);
					}
					str_cursor = cur.getString(cur.getColumnIndex(columns[C_USER_ID]));//用户ID
					if(str_cursor!=null&&str_cursor.matches("[-0-9E]+$")){
						like.userId = Long.parseLong(str_cursor);
					}
					like.name = cur.getString(cur.getColumnIndex(columns[5]));//用户名
					like.createTime = cur.getString(cur.getColumnIndex(columns[6]));//时间
					likes.add(like);
					cur.moveToNext();
				}
			}
		}catch(Exception e){
			// 出错时返回null
			return null;
		}finally{
			if(cur != null){
				cur.close();
			}
		}
		return likes;
	}
	
}
