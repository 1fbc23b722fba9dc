/*
 * Fills a TradeInfo from one trade JSON object, copying each key into the field of the same name.
 * The flags isAdd, isReg and isTrade are ints, and tradeId, userId and circleNum are longs. The
 * label, name, number and URLs are strings. A key that fails its check leaves its field at null or
 * 0.
 */
package com.lorvario.home.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.home.entity.TradeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeInfoParser extends JsonParser<TradeInfo> {

    @Override
    public TradeInfo parse(JSONObject json) throws JSONException {
        TradeInfo ret = new TradeInfo();
        if(hasNonEmptyMatchingString(json,"isAdd")){
            ret.isAdd = json.getInt("isAdd");
        }

        if(hasNonEmptyMatchingString(json,"isReg")){
            ret.isReg = json.getInt("isReg");
        }
        if(hasNonEmptyMatchingString(json,"isTrade")){
            ret.isTrade = json.getInt("isTrade");
        }
        // tradeId, userId and circleNum use getLong, so values beyond the int range are kept
        // whole. A non-numeric value throws JSONException.
        if(hasNonEmptyMatchingString(json,"tradeId")){
            ret.tradeId = json.getLong("tradeId");
        }
        if(hasNonEmptyMatchingString(json,"userId")){
            ret.userId = json.getLong("userId");
        }
        if(hasNonEmptyString(json,"tradeLabel")){
            ret.tradeLabel = json.getString("tradeLabel");
        }
        if(hasNonEmptyString(json,"tradeName")){
            ret.tradeName = json.getString("tradeName");
        }
        // tradeNo is kept as a string, not parsed as a number.
        if(hasNonEmptyString(json,"tradeNo")){
            ret.tradeNo = json.getString("tradeNo");
        }
        if(hasNonEmptyString(json,"tradeUrl")){
            ret.tradeUrl = json.getString("tradeUrl");
        }
        if(hasNonEmptyMatchingString(json,"circleNum")){
            ret.circleNum = json.getLong("circleNum");
        }
        if(hasNonEmptyString(json,"buyUrl")){
            ret.buyUrl = json.getString("buyUrl");
        }
        if(hasNonEmptyString(json,"sellUrl")){
            ret.sellUrl = json.getString("sellUrl");
        }

        return ret;
    }
}
