/*
 * Turns a cursor over feed rows into a ResultList of Moment, one entry per row with no filtering.
 * Numeric IDs arrive as text and are parsed only when they look numeric, while the other columns
 * are copied by name as strings or ints. The method closes the cursor when done, and any exception
 * during reading yields null instead of a partial list.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.friendscircle.model.Moment;
import com.lorvario.http.model2.ResultList;

public class FeedCursorReader {
    /**
     * Column names of the feed table. readFeeds looks each column up by name and also reads
     * info_user_level.
     */
    public final static String[] feedColumns = {
            "id",
            "my_user_id",// 我的userId
            "msg_id",
            "user_id",
            "name",
            "headurl",// 用户头像
            "say",
            "item_tp",
            "msg_type",
            "msg_level",
            "msg_time",
            "logo",
            "title",
            "content",
            "pkg",
            "cls",
            "params",
            "is_send"};

    /**
     * Returns null for a null or empty cursor or on any read error. A non-empty cursor yields one
     * Moment per row, in cursor order.
     */
    public static ResultList<Moment> readFeeds(Cursor cursor) {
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

            ResultList<Moment> items = new ResultList<Moment>();

            for (int i = 0; i < totalElements; i++) {
                Moment friendsCircleInfo = new Moment();

                String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
                // matches() needs the whole string to consist of minus signs, digits and E. So
                // "1024" is parsed to 1024, while null or "abc" leaves msgId at its default.
                if (msgId != null && msgId.matches("[-0-9E]+$")) {
                    friendsCircleInfo.msgId = Long.parseLong(msgId);
                }
                String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                // This uses the same check as msgId, so a user_id of "u12" is skipped rather than
                // making the whole read fail.
                if (userId != null && userId.matches("[-0-9E]+$")) {
                    friendsCircleInfo.userId = Long.parseLong(userId);
                }
                friendsCircleInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                friendsCircleInfo.headUrl = cursor.getString(cursor.getColumnIndex("headurl"));
                friendsCircleInfo.say = cursor.getString(cursor.getColumnIndex("say"));
                friendsCircleInfo.itemType = cursor.getInt(cursor.getColumnIndex("item_tp"));
                friendsCircleInfo.msgType = cursor.getString(cursor.getColumnIndex("msg_type"));
                friendsCircleInfo.msgLevel = cursor.getInt(cursor.getColumnIndex("msg_level"));
                friendsCircleInfo.msgTime = cursor.getString(cursor.getColumnIndex("msg_time"));
                friendsCircleInfo.logo = cursor.getString(cursor.getColumnIndex("logo"));
                friendsCircleInfo.title = cursor.getString(cursor.getColumnIndex("title"));
                friendsCircleInfo.content = cursor.getString(cursor.getColumnIndex("content"));
                friendsCircleInfo.packageName = cursor.getString(cursor.getColumnIndex("pkg"));
                friendsCircleInfo.className = cursor.getString(cursor.getColumnIndex("cls"));
                friendsCircleInfo.params = cursor.getString(cursor.getColumnIndex("params"));
                friendsCircleInfo.isSend = cursor.getInt(cursor.getColumnIndex("is_send"));
                // isVip takes the integer from info_user_level as it stands, so a level of 2 is
                // stored as 2, not reduced to 0 or 1.
                friendsCircleInfo.isVip = cursor.getInt(cursor.getColumnIndex("info_user_level"));
                items.add(friendsCircleInfo);
                // The cursor advances once per row, and the loop count comes from getCount rather
                // than from the result of moveToNext.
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
