package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.SquareExtra;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a SquareExtra from one JSON object; any key that fails its presence check keeps the
 * field's default instead of throwing. The keys go into the SquareExtra fields that
 * SquareUserInfoActivity reads (headurl->text, isVip->sort, userName->note, sex->flag,
 * selfDescription->url, isAt->level, atMyCount->code); guess from what each field is shown as.
 */
public class UserInfoParser extends JsonParser<SquareExtra> {
    @Override
    public SquareExtra fromJson(JSONObject jsonObject) throws JSONException {
        SquareExtra item = new SquareExtra();
        // Numeric fields are read only when hasIntString accepts the key, so an absent value
        // leaves the default.
        if (hasIntString(jsonObject, "atMyCount")) {
            item.code = jsonObject.getInt("atMyCount");
        }
        // Text fields are copied only when non-empty, so an empty string from the server never
        // replaces the default.
        if (hasNonEmptyString(jsonObject, "headurl")) {
            item.text = jsonObject.getString("headurl");
        }
        if (hasIntString(jsonObject, "isAt")) {
            item.level = jsonObject.getInt("isAt");
        }
        if (hasIntString(jsonObject, "isVip")) {
            item.sort = jsonObject.getInt("isVip");
        }
        if (hasNonEmptyString(jsonObject, "selfDescription")) {
            item.url = jsonObject.getString("selfDescription");
        }
        if (hasIntString(jsonObject, "sex")) {
            item.flag = jsonObject.getInt("sex");
        }
        if (hasIntString(jsonObject, "userId")) {
            item.userId = jsonObject.getInt("userId");
        }
        if (hasNonEmptyString(jsonObject, "userName")) {
            item.note = jsonObject.getString("userName");
        }
        return item;
    }
}
