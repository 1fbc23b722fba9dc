/*
 * Reads issue rows from a database cursor into ColumnEntity items, storing each row's local id,
 * issue id, floor and user id, and closes the cursor it was given.
 */
package com.lorvario.microinterviews.mapper;

import android.database.Cursor;

import com.lorvario.http.model2.ResultList;
import com.lorvario.microinterviews.entity.ColumnEntity;

public class IssueCursorReader {

	/**
	 * Null comes back for a null cursor, for zero rows and for any exception during reading, so an
	 * empty result and a failure look the same to the caller.
	 */
	public static ResultList<ColumnEntity> readIssues(Cursor cursor)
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
                for (int i = 0; i < count; ++i)
                {
                	ColumnEntity item = new ColumnEntity();
                    item._id = cursor.getInt(cursor.getColumnIndex("id"));
                    item.issueId = cursor.getLong(cursor.getColumnIndex("issue_Id"));
                    // 期数记录复用 userName 和 second 存放背景音乐和数量
                    item.userName = cursor.getString(cursor.getColumnIndex("bg_music"));
                    item.second = cursor.getInt(cursor.getColumnIndex("count"));
                    item.floor = cursor.getInt(cursor.getColumnIndex("floor"));
                    // The owner's id comes from the my_user_id column, not a user_id column as in
                    // the comment reader.
                    item.userId = cursor.getLong(cursor.getColumnIndex("my_user_id"));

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
