/*
 * Builds RechargeItem objects from JSON: parse fills one object field by field behind the
 * inherited presence checks, and parseList hands a whole array to the inherited parseArray, which
 * returns a ResultList.
 */
package com.lorvario.upgold.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.upgold.entity.RechargeItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeItemParser extends JsonParser<RechargeItem> {

    @Override
    public RechargeItem parse(JSONObject json) throws JSONException {
        RechargeItem item = new RechargeItem();
        if (hasNumber(json, "id")) {
            item.id = json.getLong("id");
        }
        if (hasValue(json, "name")) {
            item.name = json.getString("name");
        }
        if (hasNumber(json, "price")) {
            item.price = json.getLong("price");
        }
        return item;
    }

    public ResultList<RechargeItem> parseList(JSONArray array) throws JSONException {
        return parseArray(array);
    }
}
