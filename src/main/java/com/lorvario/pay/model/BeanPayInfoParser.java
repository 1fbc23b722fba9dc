/*
 * Builds a BeanPayInfo from a JSON object, copying each key only when hasKey reports it, so absent
 * keys leave the field at null or zero.
 */
package com.lorvario.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.http.model2.JsonParser;

public class BeanPayInfoParser extends JsonParser<BeanPayInfo> {
    public BeanPayInfo parse(JSONObject obj) throws JSONException {
        BeanPayInfo info = new BeanPayInfo();
        // The key desc fills description; getDouble and getLong throw JSONException when a present
        // value can't be read as a number.
        if (hasKey(obj, "desc")) {
            info.description = obj.getString("desc");
        }
        if (hasKey(obj, "pay")) {
            info.pay = obj.getDouble("pay");
        }
        if (hasKey(obj, "payType")) {
            info.payType = obj.getString("payType");
        }
        if (hasKey(obj, "tjrBean")) {
            info.tjrBean = obj.getLong("tjrBean");
        }
        if (hasKey(obj, "tjrCoin")) {
            info.tjrCoin = obj.getLong("tjrCoin");
        }
        return info;
    }
}
