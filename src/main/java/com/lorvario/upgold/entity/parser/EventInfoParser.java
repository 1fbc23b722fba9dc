/*
 * Maps one event JSON object onto a new EventInfo, copying id, title, time and content only when
 * the inherited hasNumber or hasValue check passes, so a missing key leaves 0 or null instead of
 * throwing.
 */
package com.lorvario.upgold.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.upgold.entity.EventInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class EventInfoParser extends JsonParser<EventInfo> {

    @Override
    public EventInfo parse(JSONObject json) throws JSONException {
        EventInfo info = new EventInfo();
        if (hasNumber(json, "id")) {
            info.id = json.getLong("id");
        }
        if (hasValue(json, "title")) {
            info.title = json.getString("title");
        }
        if (hasValue(json, "time")) {
            info.time = json.getString("time");
        }
        if (hasValue(json, "content")) {
            info.content = json.getString("content");
        }
        return info;
    }
}
