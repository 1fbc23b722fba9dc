/*
 * Builds a Comment from one JSON object. Each field is copied only when hasNumber or hasString
 * accepts its key; otherwise it keeps the value new Comment() gave it.
 */
package com.lorvario.stockschedule.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.stockschedule.entity.Comment;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser extends JsonParser<Comment> {
	public Comment parseComment(JSONObject json) throws JSONException {
		Comment comment = new Comment();

		if (hasNumber(json, "commentId")) {
			comment.commentId = json.getLong("commentId");
		}

		if (hasString(json, "content")) {
			comment.content = json.getString("content");
		}

		// The JSON key is lowercase "headurl" while the field is headUrl.
		if (hasString(json, "headurl")) {
			comment.headUrl = json.getString("headurl");
		}

		// Kept as a long; CommentAdapter reads its digits as yyyyMMddHHmmss.
		if (hasNumber(json, "updateTime")) {
			comment.updateTime = json.getLong("updateTime");
		}

		if (hasNumber(json, "userId")) {
			comment.userId = json.getLong("userId");
		}

		if (hasString(json, "userName")) {
			comment.userName = json.getString("userName");
		}
		
		if(hasNumber(json,"isVip")){
			comment.isVip=json.getInt("isVip");
		}

		return comment;
	}
}
