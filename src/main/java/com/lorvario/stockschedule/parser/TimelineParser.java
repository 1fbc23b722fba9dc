/*
 * Builds a Timeline from one JSON object, copying each field only when hasNumber or hasString
 * accepts its key and leaving the entity's own value otherwise.
 */
package com.lorvario.stockschedule.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.stockschedule.entity.Timeline;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelineParser extends JsonParser<Timeline> {
	public Timeline parseTimeline(JSONObject json) throws JSONException {
		Timeline timeline = new Timeline();
		// TimelineAdapter treats articleId 0 as a row with no arrow.
		if (hasNumber(json, "articleId")) {
			timeline.articleId = json.getLong("articleId");
		}

		if (hasNumber(json, "happenedTime")) {
			timeline.happenedTime = json.getLong("happenedTime");
		}

		// The adapter and click listener parse this string as yyyyMMdd.
		if (hasString(json, "happenedDate")) {
			timeline.happenedDate = json.getString("happenedDate");
		}

		if (hasString(json, "content")) {
			timeline.content = json.getString("content");
		}

		if (hasString(json, "title")) {
			timeline.title = json.getString("title");
		}

		if (hasString(json, "type")) {
			timeline.type=json.getString("type");
		}

		return timeline;
	}
}
