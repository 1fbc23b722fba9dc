/*
 * Converts review rows from a cursor into a ResultList of FriendsCircleReview, one entry per row.
 * reviewId, msgId and userId are parsed from text only when they look numeric, while reply_user_id
 * stays a string. The cursor is closed on return, and a null or empty cursor or any read error
 * gives null.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.friendscircle.model.FriendsCircleReview;
import com.lorvario.http.model2.ResultList;

public class ReviewCursorReader {
	public final static String[] reviewColumns = { "id", "my_user_id",// 我的userId
		"my_user_id", "msg_id",
		"user_id", "name",
		"content", "reply_user_id",
		"reply_name", "create_time" };

	public static ResultList<FriendsCircleReview> readReviews(Cursor cursor) {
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

			ResultList<FriendsCircleReview> items = new ResultList<FriendsCircleReview>();

			for (int i = 0; i < totalElements; i++) {
				FriendsCircleReview review = new FriendsCircleReview();
				// review_id, msg_id and user_id use the same check: "88" is parsed to 88, while
				// null or non-numeric text leaves the field at its default.
				String reviewId = cursor.getString(cursor.getColumnIndex("review_id"));
				if (reviewId != null && reviewId.matches("[-0-9E]+$")) {
					review.reviewId = Long.parseLong(reviewId);
				}
				String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
				if (msgId != null && msgId.matches("[-0-9E]+$")) {
					review.msgId = Long.parseLong(msgId);
				}
				String userId = cursor.getString(cursor.getColumnIndex("user_id"));
				if (userId != null && userId.matches("[-0-9E]+$")) {
					review.userId = Long.parseLong(userId);
				}
				review.name = cursor.getString(cursor.getColumnIndex("name"));
				review.content = cursor.getString(cursor.getColumnIndex("content"));
				// Unlike user_id, reply_user_id is kept as text with no parsing.
				review.replyUserId = cursor.getString(cursor.getColumnIndex("reply_user_id"));
				review.replyName = cursor.getString(cursor.getColumnIndex("reply_name"));
				review.createTime = cursor.getString(cursor.getColumnIndex("create_time"));
				// voiceUrl and voiceLength are looked up by these exact mixed-case names.
				review.voiceUrl = cursor.getString(cursor.getColumnIndex("voiceUrl"));
				review.voiceLength = cursor.getInt(cursor.getColumnIndex("voiceLength"));
				items.add(review);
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
