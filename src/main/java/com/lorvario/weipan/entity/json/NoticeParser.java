/*
 * Fills a Notice from snake_case JSON keys, mapping add_time, notice_id and update_time to
 * addTime, noticeId and updateTime.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.Notice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: NoticeParser
 * @Description: 公告实体通用解析工具
 */
public class NoticeParser extends JsonParser<Notice> {
	@Override
	public Notice parse(JSONObject json) throws JSONException {
		Notice entity = new Notice();
		if (hasString(json, "title")) {
			entity.title = json.getString("title");
		}
		if (hasString(json, "content")) {
			entity.content = json.getString("content");
		}
		// add_time stays a string, while update_time is read as a long.
		if (hasString(json, "add_time")) {
			entity.addTime = json.getString("add_time");
		}
		// Fields whose check fails keep Java defaults: 0 for the numbers and null for the strings.
		if (hasNumber(json, "notice_id")) {
			entity.noticeId = json.getLong("notice_id");
		}
		if (hasNumber(json, "status")) {
			entity.status = json.getInt("status");
		}
		if (hasNumber(json, "update_time")) {
			entity.updateTime = json.getLong("update_time");
		}
		return entity;
	}
}
