/*
 * Builds a Praise from one JSON object, setting each field only when hasValue or hasText accepts
 * its key; absent keys leave 0 or null.
 */
package com.lorvario.friendscircle.model.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.friendscircle.model.Praise;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseParser extends JsonParser<Praise> {
    @Override
    public Praise parse(final JSONObject object) throws JSONException {
        Praise result = new Praise();

        // A missing goodId leaves 0, and Moment.removeLike ignores praises with that id.
        if (hasValue(object, "goodId")) {
            result.goodId = object.getLong("goodId");
        }
        if (hasValue(object, "msgId")) {
            result.msgId = object.getLong("msgId");
        }
        if (hasValue(object, "userId")) {
            result.userId = object.getLong("userId");
        }
        if (hasText(object,"name")) {
            result.name = object.getString("name");
        }
        if (hasValue(object, "isDel")) {
            result.isDel = object.getInt("isDel");
        }
        // createTime is read as a string but checked with hasValue rather than hasText, as in
        // CommentParser.
        if (hasValue(object, "createTime")) {
            result.createTime = object.getString("createTime");
        }

        return result;
    }
}
