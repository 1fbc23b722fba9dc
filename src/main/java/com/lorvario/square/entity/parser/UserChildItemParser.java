/*
 * Builds a UserChildItem from one JSON object for a single user entry. Each of the ten keys is
 * copied into its same-named field only when its hasIntString or hasNonEmptyString check passes,
 * so a missing or failing key leaves the default the new object holds. Since fromJson declares
 * JSONException, any thrown by the getters reaches the caller.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.UserChildItem;

import org.json.JSONException;
import org.json.JSONObject;

public class UserChildItemParser extends JsonParser<UserChildItem> {
    @Override
    public UserChildItem fromJson(JSONObject jsonObject) throws JSONException {
        UserChildItem item = new UserChildItem();
        if (hasIntString(jsonObject, "userId")) {
            // userId is checked with hasIntString, yet it is read as a long.
            item.userId = jsonObject.getLong("userId");
        }
        if (hasNonEmptyString(jsonObject, "userName")) {
            item.userName = jsonObject.getString("userName");
        }
        if (hasNonEmptyString(jsonObject, "headurl")) {
            item.headurl = jsonObject.getString("headurl");
        }
        // sex is kept as a string, while isVip below is read as an int.
        if (hasNonEmptyString(jsonObject, "sex")) {
            item.sex = jsonObject.getString("sex");
        }
        if (hasIntString(jsonObject, "isVip")) {
            item.isVip = (jsonObject.getInt("isVip"));
        }
        if (hasIntString(jsonObject, "stockAge")) {
            item.stockAge = jsonObject.getInt("stockAge");
        }
        if (hasNonEmptyString(jsonObject, "investmentStyle")) {
            item.investmentStyle = jsonObject.getString("investmentStyle");
        }
        if (hasIntString(jsonObject, "atTaCount")) {
            item.atTaCount = jsonObject.getInt("atTaCount");
        }
        if (hasIntString(jsonObject, "atMyCount")) {
            item.atMyCount = jsonObject.getInt("atMyCount");
        }
        if (hasIntString(jsonObject, "recordCount")) {
            item.recordCount = jsonObject.getInt("recordCount");
        }
        return item;
    }
}
