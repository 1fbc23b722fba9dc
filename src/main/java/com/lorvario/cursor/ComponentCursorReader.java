/*
 * Converts rows of a saved-component cursor into a ResultList of MyComponents, keeping only rows
 * whose mycomponents_id and component_id are both non-null. The reader looks up every column by
 * name on every row, so the column array beside it does not drive the read. Once past the null
 * check, the reader takes ownership of the cursor and closes it in its finally block.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.home.entity.MyComponents;
import com.lorvario.http.model2.ResultList;

public class ComponentCursorReader {
    public final static String[] componentColumns = {"id",
            "my_user_id",// 我的ID
            "mycomponents_id",
            "mycomponents_id",
            "component_id",// 工具id
            "component_name",// 工具名
            "component_pkg",
            "cls",
            "component_logo",// 工具logo
            "component_packname",
            "component_datetime",
            "component_sort"};// 工具排序

    /**
     * Returns null for a null cursor, a cursor with no rows, or any exception while reading.
     * Otherwise it returns a list, which is empty when every row fails the ID check below.
     */
    public static ResultList<MyComponents> readComponents(Cursor cursor) {
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        try {
            int totalElements = cursor.getCount();

            // getCount is captured first so the loop advances exactly that many times, and
            // moveToFirst must succeed before any getString call.
            if (totalElements == 0 || !cursor.moveToFirst()) {
                return null;
            }

            ResultList<MyComponents> items = new ResultList<MyComponents>();

            for (int i = 0; i < totalElements; i++) {
                // Rows missing either ID are skipped, but the cursor still advances. For three
                // rows where the second has a null component_id, the list holds two entries.
                if (cursor.getString(cursor.getColumnIndex("mycomponents_id")) != null
                        && cursor.getString(cursor.getColumnIndex("component_id")) != null) {
                    MyComponents myComponents = new MyComponents();
                    myComponents.tableId = cursor.getInt(cursor.getColumnIndex("id"));
                    // Both IDs are stored as text and parsed to long. A non-numeric value throws,
                    // and the catch below discards everything read so far, so the method returns
                    // null.
                    myComponents.mycomponentsId = Long.parseLong(cursor.getString(cursor.getColumnIndex("mycomponents_id")));
                    myComponents.componentId = Long.parseLong(cursor.getString(cursor.getColumnIndex("component_id")));
                    myComponents.componentName = cursor.getString(cursor.getColumnIndex("component_name"));
                    myComponents.pkg = cursor.getString(cursor.getColumnIndex("component_pkg"));
                    myComponents.cls = cursor.getString(cursor.getColumnIndex("cls"));
                    myComponents.componentLogo = cursor.getString(cursor.getColumnIndex("component_logo"));
                    myComponents.componentPackName = (cursor.getString(cursor.getColumnIndex("component_packname")));
                    myComponents.versionDatetime = (cursor.getString(cursor.getColumnIndex("component_datetime")));
                    myComponents.sortNum = cursor.getInt(cursor.getColumnIndex("component_sort"));
                    myComponents.placard = cursor.getString(cursor.getColumnIndex("component_placard"));
                    myComponents.componentType = cursor.getString(cursor.getColumnIndex("component_type"));
                    myComponents.jc = cursor.getString(cursor.getColumnIndex("jc"));
                    items.add(myComponents);
                }
                // Advancing sits outside the if so that skipped rows do not stall the loop on the
                // same position.
                cursor.moveToNext();
            }

            return items;
        } catch (Exception e) {
            return null;
        } finally {
            // Closing runs after the return value is computed on every path through the try, so
            // callers must not touch the cursor after this method returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
