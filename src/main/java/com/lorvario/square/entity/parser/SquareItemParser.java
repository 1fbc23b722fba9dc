/*
 * Builds a SquareNotice from one JSON object, copying sortNum, squareId, title and updateTime only
 * when each key passes its hasIntString or hasNonEmptyString check, so a failing key leaves the
 * new object's default.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.SquareNotice;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareItemParser extends JsonParser<SquareNotice> {
    @Override
    public SquareNotice fromJson(JSONObject jsonObject) throws JSONException {
        SquareNotice item = new SquareNotice();
        if (hasIntString(jsonObject, "sortNum")) {
            item.sortNum = jsonObject.getInt("sortNum");
        }
        if (hasIntString(jsonObject, "squareId")) {
            // squareId passes the same hasIntString check as sortNum but is read with getLong.
            item.squareId = jsonObject.getLong("squareId");
        }
        if (hasNonEmptyString(jsonObject, "title")) {
            item.title = jsonObject.getString("title");
        }
        if (hasNonEmptyString(jsonObject, "updateTime")) {
            item.updateTime = jsonObject.getString("updateTime");
        }
        return item;
    }
}
