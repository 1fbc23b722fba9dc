/*
 * Reads saved stock rows from a cursor into a ResultList of MyStock. It takes the full code and
 * short name from stock_fdm and stock_jc and derives stockReal from the code. One entry is
 * produced per row, with no filtering. The cursor is closed before returning, and a null or empty
 * cursor or any read error yields null.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.http.model2.ResultList;
import com.lorvario.quotation.entity.MyStock;

public class StockCursorReader {
    public final static String[] stockColumns = {"id",
            "my_user_id",
            "stock_fdm",
            "stock_jc",
            "stock_sort"};

    /**
     * An empty cursor gives null rather than an empty list, so callers need to check for null.
     */
    public static ResultList<MyStock> readStocks(Cursor cursor) {
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        try {
            int totalElements = cursor.getCount();

            if (totalElements == 0 || !cursor.moveToFirst()) {
                return null;
            }

            ResultList<MyStock> items = new ResultList<MyStock>();

            for (int i = 0; i < totalElements; i++) {
                MyStock myStock = new MyStock();
                // Only these two columns are read, so id, my_user_id and stock_sort are not copied
                // into MyStock.
                myStock.fullCode = cursor.getString(cursor.getColumnIndex("stock_fdm"));
                myStock.stockName = cursor.getString(cursor.getColumnIndex("stock_jc"));
                if (myStock.fullCode != null) {
                    // stockReal is the full code prefixed with s_, e.g. code sh600000 gives
                    // s_sh600000; a null code leaves stockReal unset.
                    myStock.stockReal = "s_" + myStock.fullCode;
                }
                items.add(myStock);
                cursor.moveToNext();
            }

            return items;
        } catch (final Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
