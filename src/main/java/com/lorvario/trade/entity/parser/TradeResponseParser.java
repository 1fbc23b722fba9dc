/*
 * Turns the broker's reply envelope into a TradeResponse: message, raw data text, numeric code and
 * success flag, each read only when present.
 */
package com.lorvario.trade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.trade.entity.TradeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeResponseParser extends JsonParser<TradeResponse> {

    @Override
    public TradeResponse parse(JSONObject object) throws JSONException {
        TradeResponse resp = new TradeResponse();

        if (hasValue(object, "msg")) {
            resp.message = object.getString("msg");
        }

        // data is kept as a string and not parsed further here.
        if (hasValue(object, "data")) {
            resp.data = object.getString("data");
        }

        // code is read only when hasNumber passes, and getInt truncates a decimal, so 3.7 would
        // become 3.
        if (hasNumber(object, "code")) {
            resp.resultCode = object.getInt("code");
        }

        // getBoolean accepts true/false or the strings "true"/"false"; anything else throws
        // JSONException.
        if (hasValue(object, "success")) {
            resp.success = object.getBoolean("success");
        }

        return resp;
    }
}
