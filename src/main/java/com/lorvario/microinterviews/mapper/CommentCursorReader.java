/*
 * Turns the rows of a database cursor into a list of comment-shaped ColumnEntity items, mapping
 * each named column onto one field. It closes any non-null cursor it is given.
 */
package com.lorvario.microinterviews.mapper;

import android.database.Cursor;

import com.lorvario.http.model2.ResultList;
import com.lorvario.microinterviews.entity.ColumnEntity;

public class CommentCursorReader {
	/**
	 * Returns null for a null cursor, for a cursor with no rows and when any read throws, because
	 * the list is only created once a first row exists. Callers cannot tell empty from failed. The
	 * cursor is closed in finally, so callers must not use it afterwards.
	 */
	public static ResultList<ColumnEntity> readComments(Cursor cursor)
    {
        if (cursor == null)
        {
            return null;
        }

        try
        {
            ResultList<ColumnEntity> list = null;
            final int count = cursor.getCount();
            if (count != 0 && cursor.moveToFirst())
            {
                list = new ResultList<ColumnEntity>();
                // The loop visits count rows and advances with moveToNext at the end of each pass;
                // column indexes are looked up by name on every row.
                for (int i = 0; i < count; ++i)
                {
                	ColumnEntity item = new ColumnEntity();
                    item._id = cursor.getInt(cursor.getColumnIndex("id"));
                    item.speakId = cursor.getLong(cursor.getColumnIndex("speak_id"));
                    item.issueId = cursor.getLong(cursor.getColumnIndex("issue_Id"));
                    item.updateTime = cursor.getString(cursor.getColumnIndex("update_time"));
                    item.headUrl = cursor.getString(cursor.getColumnIndex("headurl"));
                    item.content = cursor.getString(cursor.getColumnIndex("content"));
                    item.userName = cursor.getString(cursor.getColumnIndex("user_name"));
                    item.second = cursor.getInt(cursor.getColumnIndex("second"));
                    item.floor = cursor.getInt(cursor.getColumnIndex("floor"));
                    item.userId = cursor.getLong(cursor.getColumnIndex("user_id"));

                    list.add(item);
                    cursor.moveToNext();
                }
            }
            return list;
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
}
