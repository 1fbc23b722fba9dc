/*
 * Produces a PayBusinessAccountBean from a JSON object, copying each key hasKey accepts and
 * leaving absent ones at the bean's defaults.
 */
package com.lorvario.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.http.model2.JsonParser;

public class TradeInfoParser extends JsonParser<PayBusinessAccountBean> {
    public PayBusinessAccountBean parse(JSONObject obj) throws JSONException {
        PayBusinessAccountBean accountBean = new PayBusinessAccountBean();
        if (hasKey(obj, "brief")) {
            accountBean.brief = obj.getString("brief");
        }
        // isAdd is read as an int rather than a boolean, so the bean keeps the raw number from the
        // response.
        if (hasKey(obj, "isAdd")) {
            accountBean.isAdd = obj.getInt("isAdd");
        }
        if (hasKey(obj, "logo")) {
            accountBean.logo = obj.getString("logo");
        }
        if (hasKey(obj, "regUrl")) {
            accountBean.regUrl = obj.getString("regUrl");
        }
        // tradeId and userId are the long-valued keys; a value getLong can't read as a number
        // throws JSONException out of parse.
        if (hasKey(obj, "tradeId")) {
            accountBean.tradeId = obj.getLong("tradeId");
        }
        if (hasKey(obj, "tradeLabel")) {
            accountBean.tradeLabel = obj.getString("tradeLabel");
        }
        if (hasKey(obj, "tradeName")) {
            accountBean.tradeName = obj.getString("tradeName");
        }
        if (hasKey(obj, "tradeUrl")) {
            accountBean.tradeUrl = obj.getString("tradeUrl");
        }
        if (hasKey(obj, "userId")) {
            accountBean.userId = obj.getLong("userId");
        }
        return accountBean;
    }
}
