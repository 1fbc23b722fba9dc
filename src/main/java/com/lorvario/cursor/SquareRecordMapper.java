/*
 * Turns square_record rows into SquareRecord objects in cursor order, copying every stored column,
 * including the viewer's is_good, is_stock and is_favor flags and the favorite time; from the call
 * on, this method owns the cursor.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.http.model2.ResultList;
import com.lorvario.square.entity.SquareRecord;

/**
 * 广场记录与Cursor映射类 (square_record rows)
 */
public class SquareRecordMapper {

	/**
	 * Returns null for a null or empty cursor or on a read error; the cursor is always closed.
	 */
	public static ResultList<SquareRecord> readRecords(Cursor cur) {
		if (cur == null) {
			return null;
		}
		ResultList<SquareRecord> records = null;
		try {
			int length = cur.getCount();
			if (length == 0) {
				return null;
			}
			// With a non-zero count moveToFirst succeeds, and the loop advances exactly getCount
			// times, so each row is read once.
			if (cur.moveToFirst()) {
				records = new ResultList<SquareRecord>();
				for (int i = 0; i < length; i++) {
					SquareRecord r = new SquareRecord();
					r.squareId = cur.getLong(cur.getColumnIndex("square_id"));
					r.userId = cur.getLong(cur.getColumnIndex("user_id"));
					r.userName = cur.getString(cur.getColumnIndex("user_name"));
					r.headurl = cur.getString(cur.getColumnIndex("headurl"));
					r.say = cur.getString(cur.getColumnIndex("say"));
					r.content = cur.getString(cur.getColumnIndex("content"));
					r.type = cur.getString(cur.getColumnIndex("type"));
					r.createTime = cur.getString(cur.getColumnIndex("create_time"));
					r.updateTime = cur.getString(cur.getColumnIndex("update_time"));
					r.followNum = cur.getInt(cur.getColumnIndex("follow_num"));
					r.goodNum = cur.getInt(cur.getColumnIndex("good_num"));
					r.isGood = cur.getInt(cur.getColumnIndex("is_good"));
					r.isStock = cur.getInt(cur.getColumnIndex("is_stock"));
					r.isFavor = cur.getInt(cur.getColumnIndex("is_favor"));
					// favorTime is the one camel-case column name among these.
					r.favorTime = cur.getString(cur.getColumnIndex("favorTime"));
					records.add(r);
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			// A failure on any row discards the whole list rather than returning the records read
			// so far.
			return null;
		} finally {
			cur.close();
		}
		return records;
	}
}
