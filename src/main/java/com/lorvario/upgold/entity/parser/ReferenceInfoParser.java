/*
 * Builds ReferenceInfo objects from JSON for both list rows and the detail page: parse copies each
 * of the six fields only when the inherited hasNumber or hasValue check passes, leaving 0 or null
 * otherwise, and parseList hands whole arrays to the inherited parseArray.
 */
package com.lorvario.upgold.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.upgold.entity.ReferenceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceInfoParser extends JsonParser<ReferenceInfo> {

    @Override
    public ReferenceInfo parse(JSONObject json) throws JSONException {
        ReferenceInfo info = new ReferenceInfo();
        if (hasNumber(json, "id")) {
            info.id = json.getLong("id");
        }
        if (hasValue(json, "title")) {
            info.title = json.getString("title");
        }
        if (hasValue(json, "summary")) {
            info.summary = json.getString("summary");
        }
        if (hasValue(json, "categoryName")) {
            info.categoryName = json.getString("categoryName");
        }
        if (hasValue(json, "time")) {
            info.time = json.getString("time");
        }
        // Copied as plain text whether it holds HTML or an http URL; telling the two apart is left
        // to whatever shows it.
        if (hasValue(json, "content")) {
            info.content = json.getString("content");
        }
        return info;
    }

    public ResultList<ReferenceInfo> parseList(JSONArray array) throws JSONException {
        return parseArray(array);
    }
}
