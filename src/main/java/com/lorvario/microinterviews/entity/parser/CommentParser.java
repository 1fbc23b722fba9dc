/*
 * Turns a JSON comment object into a CommentNode tree. Scalar keys are copied into fields one by
 * one behind guard checks, and every object under "replaylist" is parsed by this same method and
 * appended as a child reply. A key that fails its guard leaves the node's starting value
 * untouched.
 */
package com.lorvario.microinterviews.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.microinterviews.entity.CommentNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser extends JsonParser<CommentNode> {

	@Override
	public CommentNode parse(JSONObject json) throws JSONException {
		CommentNode comment = new CommentNode();
		if(hasNumber(json, "commentId")){
			comment.commentId = json.getLong("commentId");
		}
		if(hasNumber(json, "issueId")){
			comment.issueId = json.getLong("issueId");
		}
		if(hasNumber(json, "floor")){
			comment.floor = json.getInt("floor");
		}
		if(hasNumber(json, "userId")){
			comment.speakId = json.getLong("userId");
		}
		if(hasValue(json, "content")){
			comment.content = json.getString("content");
		}
		if(hasValue(json, "headurl")){
			comment.userName = json.getString("headurl");
		}
		if(hasValue(json, "updateTime")){
			comment.updateTime = json.getString("updateTime");
		}
		if(hasNumber(json, "second")){
			comment.second = json.getInt("second");
		}
		if(hasValue(json, "name")){
			comment.headUrl = json.getString("name");
		}
		
		if(hasNumber(json, "isVip")){
			comment.likeCount = json.getInt("isVip");
		}
		if(hasNumber(json, "tjrBean")){
			comment.tjrBean = json.getInt("tjrBean");
		}
		if(hasValue(json, "replyId")){
			comment.replyId = json.getString("replyId");
		}
		if(hasValue(json, "replyName")){
			comment.replyName = json.getString("replyName");
		}
		if(hasValue(json, "time")){
			comment.badge = json.getString("time");
		}
		if(hasValue(json, "isHost")){
			comment.deleted = json.getBoolean("isHost");
		}
		
		if(hasNumber(json, "moreCount")){
			comment.state = json.getInt("moreCount");
		}
		
		// nested replies are parsed recursively
		if(hasValue(json, "replaylist")){
			JSONArray jsonArray = json.getJSONArray("replaylist");
			// A null or empty array adds no children; otherwise children are appended in array
			// order, so three replies yield replies 0 to 2 in that order, each with its own nested
			// replies.
			if(jsonArray != null && jsonArray.length() > 0){
				for(int i = 0; i < jsonArray.length(); i++){
					// Recursion depth follows the JSON nesting, and a JSONException from any
					// descendant propagates out of the top-level call, so the partly built tree is
					// never returned.
					CommentNode noe = parse(jsonArray.getJSONObject(i));
					if(noe != null){
						comment.replies.add(noe);
					}
				}
			}
		}
		return comment;
	}
}
