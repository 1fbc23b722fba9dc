/*
 * Builds a Moment from one JSON object field by field; text fields need hasText, numeric ones and
 * msgTime need hasValue, and a field whose check fails keeps its default. Likes and comments are
 * not read here, so the returned moment has both lists empty.
 */
package com.lorvario.friendscircle.model.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.friendscircle.model.Moment;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentParser extends JsonParser<Moment> {

    @Override
    public Moment parse(final JSONObject object) throws JSONException {
        Moment result = new Moment();

        if (hasValue(object, "msgId")) {
            result.msgId = object.getLong("msgId");
        }

        if (hasValue(object, "userId")) {
            result.userId = object.getLong("userId");
        }

        // Several JSON keys differ from the field names: headurl, itemTp, pkg, cls and pview fill
        // headUrl, itemType, packageName, className and pageView.
        if (hasText(object, "headurl")) {
            result.headUrl = object.getString("headurl");
        }

        if (hasText(object, "name")) {
            result.name = object.getString("name");
        }

        if (hasText(object, "say")) {
            result.say = object.getString("say");
        }

        if (hasValue(object, "itemTp")) {
            result.itemType = object.getInt("itemTp");
        }

        if (hasText(object, "msgType")) {
            result.msgType = object.getString("msgType");
        }

        if (hasValue(object, "msgLevel")) {
            result.msgLevel = object.getInt("msgLevel");
        }

        // msgTime is gated by hasValue, not hasText, unlike every other string field here.
        if (hasValue(object, "msgTime")) {
            result.msgTime = object.getString("msgTime");
        }

        if (hasText(object, "logo")) {
            result.logo = object.getString("logo");
        }

        if (hasText(object, "title")) {
            result.title = object.getString("title");
        }

        if (hasText(object, "content")) {
            result.content = object.getString("content");
        }

        // These four keys fill the jump target fields: package, class, parameters and page type.
        if (hasText(object, "pkg")) {
            result.packageName = object.getString("pkg");
        }

        if (hasText(object, "cls")) {
            result.className = object.getString("cls");
        }

        if (hasText(object, "params")) {
            result.params = object.getString("params");
        }

        if (hasText(object, "pview")) {
            result.pageView = object.getString("pview");
        }

        if (hasValue(object, "isSend")) {
            result.isSend = object.getInt("isSend");
        }

        if (hasValue(object, "isVip")) {
            result.isVip = object.getInt("isVip");
        }

        // A new Moment is built and returned on each call; nothing is cached.
        return result;
    }

}
