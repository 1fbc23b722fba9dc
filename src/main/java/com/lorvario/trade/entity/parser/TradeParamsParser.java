/*
 * Builds a TradeParams from a session answer, copying each of seven keys only when hasValue finds
 * it; missing keys leave their fields untouched.
 */
package com.lorvario.trade.entity.parser;

import com.lorvario.trade.entity.TradeParams;

import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills TradeParams with session and token strings. user_id is kept as a string here, while
 * TradeInfoParser reads userId as a long.
 */
public class TradeParamsParser extends JsonParser<TradeParams> {

    @Override
    public TradeParams parse(JSONObject object) throws JSONException {
        TradeParams params = new TradeParams();
        if (hasValue(object, "session_id")) {
            // session_id is the key that TradePasswordSettingActivity checks before it saves these
            // params.
            params.sessionId = (object.getString("session_id"));
        }
        if (hasValue(object, "user_id")) {
            params.userId = object.getString("user_id");
        }
        if (hasValue(object, "tjr_token")) {
            params.tjrToken = object.getString("tjr_token");
        }
        if (hasValue(object, "user_token")) {
            params.userToken = object.getString("user_token");
        }
        if (hasValue(object, "client_id")) {
            params.clientId = object.getString("client_id");
        }
        if (hasValue(object, "phone")) {
            // The phone key is stored in remark, so readers must look there for it.
            params.remark = object.getString("phone");
        }
        // update_time stays text; no date parsing happens, so any format passes through.
        if(hasValue(object, "update_time")){
        	params.updateTime = object.getString("update_time");
        }
        // For example, {"session_id":"s1","phone":"x"} gives sessionId "s1" and remark "x", and
        // leaves the other five fields untouched.
        return params;
    }
}
