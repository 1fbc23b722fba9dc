/*
 * Turns one JSON object into a CircleFlow by testing each key before reading it, so a missing key
 * or one that fails the test leaves that field at its default instead of throwing. Numeric keys
 * must pass hasIntString and are read with getLong or getInt; text keys must pass
 * hasNonEmptyString, so an empty string leaves the field null.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a CircleFlow from one entry of an infoFlowList reply; each key fills the field of the
 * same name, the sender's name and head from "name" and "headurl".
 */
public class InfoFlowParser extends JsonParser<CircleFlow> {

	@Override
	public CircleFlow parse(JSONObject obj) throws JSONException {
		CircleFlow flow = new CircleFlow();
		if (hasNonEmptyString(obj, "circleNum"))
			flow.circleNum = obj.getString("circleNum");
		// infoId and userId are read as longs; infoType further down is read as an int.
		if (hasIntString(obj, "infoId"))
			flow.infoId = obj.getLong("infoId");
		if (hasIntString(obj, "userId"))
			flow.userId = obj.getLong("userId");
		if (hasNonEmptyString(obj, "createTime"))
			flow.createTime = obj.getString("createTime");
		if (hasNonEmptyString(obj, "title"))
			flow.title = obj.getString("title");
		if (hasNonEmptyString(obj, "picUrl"))
			flow.picUrl = obj.getString("picUrl");
		if (hasNonEmptyString(obj, "fileUrl"))
			flow.fileUrl = obj.getString("fileUrl");
		if (hasNonEmptyString(obj, "content"))
			flow.content = obj.getString("content");
		if (hasNonEmptyString(obj, "pkg"))
			flow.pkg = obj.getString("pkg");
		if (hasNonEmptyString(obj, "cls"))
			flow.cls = obj.getString("cls");
		if (hasNonEmptyString(obj, "params"))
			flow.params = obj.getString("params");
		if (hasIntString(obj, "infoType"))
			flow.infoType = obj.getInt("infoType");
		if (hasNonEmptyString(obj, "name"))
			flow.infoName = obj.getString("name");
		if (hasNonEmptyString(obj, "headurl"))
			flow.infoHeaderUrl = obj.getString("headurl");
		// A reply with none of these keys still returns a non-null flow, with every field at its
		// default.
		return flow;
	}
}
