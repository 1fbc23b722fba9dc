/*
 * Builds insert values, the select statement and the reader for a guide table of integer key/value
 * pairs. guideQuery sorts rows by guide_key, so readGuideValues returns values in ascending key
 * order when it is given that query's cursor.
 */
package com.lorvario.cursor;

import android.content.ContentValues;
import android.database.Cursor;

public class GuideTable {
    public static ContentValues guideValues(int key, int value) {
        ContentValues values = new ContentValues();
        values.put("guide_key", key);
        values.put("value", value);
        return values;
    }

    public static String guideQuery() {
        return "select * from guide order by guide_key asc";
    }

    /**
     * The array index is the row position, not guide_key: keys 2 and 5 fill items[0] and items[1].
     * It returns null for null, empty or failing cursors and closes any non-null cursor.
     */
    public static int[] readGuideValues(Cursor cursor) {
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            int[] items = new int[cursor.getCount()];
            int i = 0;
            do {
                items[i] = cursor.getInt(cursor.getColumnIndex("value"));
                i++;
            } while (cursor.moveToNext());
            return items;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
