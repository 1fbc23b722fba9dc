/*
 * Builds a CircleGiftInfo from one JSON object, copying each string key only when hasValue passes,
 * so a key that fails the check leaves its field null.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleGiftInfo;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleGiftInfoParser extends JsonParser<CircleGiftInfo> {

    @Override
    public CircleGiftInfo parse(JSONObject json) throws JSONException {
        // Each call creates a fresh entity, and nothing is kept between calls.
        CircleGiftInfo entity = new CircleGiftInfo();

        if (hasValue(json, "createTime")) {
            entity.createTime = json.getString("createTime");
        }

        if (hasValue(json, "descr")) {
            entity.descr = json.getString("descr");
        }

        if (hasValue(json, "giftDescr")) {
            entity.giftDescr = json.getString("giftDescr");
        }

        // lotteryId stays a string, as does jf below; no numeric conversion happens here.
        if (hasValue(json, "lotteryId")) {
            entity.lotteryId = json.getString("lotteryId");
        }

        if (hasValue(json, "logo")) {
            entity.logo = json.getString("logo");
        }
        if (hasValue(json, "jf")) {
            entity.jf = json.getString("jf");
        }
        if (hasValue(json, "oppDescr")) {
            entity.oppDescr = json.getString("oppDescr");
        }
        return entity;
    }

}
