/*
 * Maps message rows from a cursor into a ResultList of ComponentEvent through two readers. They
 * differ only in whether info_user_level is read into infoUserLevel. Each reader walks the cursor
 * once from the first row, copies columns by name, parses from_uid into a long when it looks
 * numeric, and closes the cursor before returning. A null or empty cursor, or any exception while
 * reading, yields null.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.entity.ComponentEvent;
import com.lorvario.http.model2.ResultList;

public class MessageCursorReader {
    /**
     * Message table column names. The readers also read from_uid by name, and
     * readMessagesWithLevel reads info_user_level.
     */
    public final static String[] messageColumns = {
            "id",
            "msg_id",// 消息的id
            "msg_type",
            "msg_level",
            "msg_time",
            "msg_tptype",
            "my_user_id",// 我的
            "headurl_logo",
            "title",
            "content",
            "pkg",
            "cls",
            "params", "flag"};

    /**
     * 读取消息列表，不含用户等级
     */
    public static ResultList<ComponentEvent> readMessages(Cursor cursor) {
        // A null cursor returns null at once. From the try onward, the finally block closes the
        // cursor.
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        try {
            int totalElements = cursor.getCount();

            // Checking getCount before moveToFirst means an empty cursor gives null rather than an
            // empty list.
            if (totalElements == 0 || !cursor.moveToFirst()) {
                return null;
            }

            ResultList<ComponentEvent> items = new ResultList<ComponentEvent>();
            for (int i = 0; i < totalElements; i++) {
                ComponentEvent componentEvent = new ComponentEvent();
                componentEvent.tableId = cursor.getInt(cursor.getColumnIndex("id"));
                componentEvent.msgId = cursor.getString(cursor.getColumnIndex("msg_id"));// 消息的id
                componentEvent.msgType = cursor.getString(cursor.getColumnIndex("msg_type"));
                componentEvent.msgLevel = cursor.getInt(cursor.getColumnIndex("msg_level"));
                componentEvent.msgTime = cursor.getString(cursor.getColumnIndex("msg_time"));
                componentEvent.msgTpType = cursor.getInt(cursor.getColumnIndex("msg_tptype"));
                componentEvent.headurlLogo = cursor.getString(cursor.getColumnIndex("headurl_logo"));
                componentEvent.title = cursor.getString(cursor.getColumnIndex("title"));
                componentEvent.content = cursor.getString(cursor.getColumnIndex("content"));
                componentEvent.pkg = cursor.getString(cursor.getColumnIndex("pkg"));
                componentEvent.cls = cursor.getString(cursor.getColumnIndex("cls"));
                componentEvent.params = cursor.getString(cursor.getColumnIndex("params"));
                componentEvent.flag = cursor.getInt(cursor.getColumnIndex("flag"));
                // from_uid is read as text and parsed only when it is made entirely of minus
                // signs, digits and E. So "305" becomes 305, while null leaves fromUid at its
                // default.
                String fromUid = cursor.getString(cursor.getColumnIndex("from_uid"));
                if (fromUid != null && fromUid.matches("[-0-9E]+$")) {
                    componentEvent.fromUid = Long.parseLong(fromUid);
                }
                items.add(componentEvent);
                // Each pass reads the current row and then advances, for getCount passes in all.
                cursor.moveToNext();
            }

            return items;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 读取消息列表，含用户等级
     */
    public static ResultList<ComponentEvent> readMessagesWithLevel(Cursor cursor) {
        // This has the same null, empty and error handling as readMessages, with infoUserLevel
        // filled as well.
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

            ResultList<ComponentEvent> items = new ResultList<ComponentEvent>();

            for (int i = 0; i < totalElements; i++) {
                ComponentEvent componentEvent = new ComponentEvent();
                componentEvent.tableId = cursor.getInt(cursor.getColumnIndex("id"));
                componentEvent.msgId = cursor.getString(cursor.getColumnIndex("msg_id"));// 消息的id
                componentEvent.msgType = cursor.getString(cursor.getColumnIndex("msg_type"));
                componentEvent.msgLevel = cursor.getInt(cursor.getColumnIndex("msg_level"));
                componentEvent.msgTime = cursor.getString(cursor.getColumnIndex("msg_time"));
                componentEvent.msgTpType = cursor.getInt(cursor.getColumnIndex("msg_tptype"));
                componentEvent.headurlLogo = cursor.getString(cursor.getColumnIndex("headurl_logo"));
                componentEvent.title = cursor.getString(cursor.getColumnIndex("title"));
                componentEvent.content = cursor.getString(cursor.getColumnIndex("content"));
                componentEvent.pkg = cursor.getString(cursor.getColumnIndex("pkg"));
                componentEvent.cls = cursor.getString(cursor.getColumnIndex("cls"));
                componentEvent.params = cursor.getString(cursor.getColumnIndex("params"));
                componentEvent.flag = cursor.getInt(cursor.getColumnIndex("flag"));
                // infoUserLevel is the only field this variant adds over readMessages.
                componentEvent.infoUserLevel = (cursor.getInt(cursor.getColumnIndex("info_user_level")));
                String fromUid = cursor.getString(cursor.getColumnIndex("from_uid"));
                // This uses the same numeric check as readMessages, so text that fails it leaves
                // fromUid at its default instead of failing the read.
                if (fromUid != null && fromUid.matches("[-0-9E]+$")) {
                    componentEvent.fromUid = Long.parseLong(fromUid);
                }
                items.add(componentEvent);
                cursor.moveToNext();
            }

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
