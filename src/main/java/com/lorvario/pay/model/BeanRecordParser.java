/*
 * Maps a JSON object onto a new BeanRecord field by field, skipping any key hasKey rejects, so
 * that field keeps its Java default (null for text, 0 for numbers).
 */
package com.lorvario.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.http.model2.JsonParser;

public class BeanRecordParser extends JsonParser<BeanRecord> {
    public BeanRecord parse(JSONObject obj) throws JSONException {
        BeanRecord record = new BeanRecord();
        // Key names differ from field names in two places: desc goes to description and lowercase
        // headurl goes to headUrl.
        if (hasKey(obj, "desc")) {
            record.description = obj.getString("desc");
        }
        if (hasKey(obj, "recordId")) {
            record.recordId = obj.getLong("recordId");
        }
        if (hasKey(obj, "isVip")) {
            record.isVip = obj.getInt("isVip");
        }
        if (hasKey(obj, "ioType")) {
            record.ioType = obj.getInt("ioType");
        }
        if (hasKey(obj, "userId")) {
            record.userId = obj.getString("userId");
        }
        if (hasKey(obj, "time")) {
            record.time = obj.getString("time");
        }
        if (hasKey(obj, "amount")) {
            record.amount = obj.getLong("amount");
        }
        if (hasKey(obj, "headurl")) {
            record.headUrl = obj.getString("headurl");
        }
        if (hasKey(obj, "tjrBean")) {
            record.tjrBean = obj.getLong("tjrBean");
        }
        // A present but non-numeric value for an int or long key throws JSONException out of
        // parse, abandoning the whole record.
        if (hasKey(obj, "tjrCoin")) {
            record.tjrCoin = obj.getLong("tjrCoin");
        }
        return record;
    }
}
