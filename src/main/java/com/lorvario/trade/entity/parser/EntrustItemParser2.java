/*
 * Converts one JSON object from the order history into an EntrustItem, copying each key as a
 * string only when the inherited hasValue guard accepts it.
 */
package com.lorvario.trade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.trade.entity.EntrustItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 委托解析
 */
public class EntrustItemParser2 extends JsonParser<EntrustItem> {

    /**
     * Same keys and order as EntrustItemParser, and the same result, an EntrustItem: the order
     * history shares the order entity.
     */
    @Override
    public EntrustItem parse(JSONObject object) throws JSONException {
        // A new EntrustItem is made on every call, and the class holds no fields, so items parsed
        // from one response never alias each other.
        EntrustItem order = new EntrustItem();
        if (hasValue(object, "business_amount")) {
            order.businessAmount = object.getString("business_amount");
        }
        if (hasValue(object, "business_price")) {
            order.businessPrice = object.getString("business_price");
        }
        // Amount and price keys are copied as text, not numbers, so callers doing arithmetic must
        // parse them and handle values that do not parse.
        if (hasValue(object, "entrust_amount")) {
            order.entrustAmount = object.getString("entrust_amount");
        }
        if (hasValue(object, "entrust_bs")) {
            order.entrustBs = object.getString("entrust_bs");
        }
        // The buy/sell code and its display name come from two separate keys; if only one is
        // present, only that field is set.
        if (hasValue(object, "entrust_bs_name")) {
            order.entrustBsName = object.getString("entrust_bs_name");
        }
        if (hasValue(object, "entrust_date")) {
            order.entrustDate = object.getString("entrust_date");
        }
        if (hasValue(object, "entrust_no")) {
            order.entrustNo = object.getString("entrust_no");
        }
        if (hasValue(object, "entrust_price")) {
            order.entrustPrice = object.getString("entrust_price");
        }
        if (hasValue(object, "entrust_status")) {
            order.entrustStatus = object.getString("entrust_status");
        }
        // The status name is not looked up from entrust_status; it is taken only from
        // entrust_status_name when that key passes the guard.
        if (hasValue(object, "entrust_status_name")) {
            order.entrustStatusName = object.getString("entrust_status_name");
        }
        if (hasValue(object, "entrust_time")) {
            order.entrustTime = object.getString("entrust_time");
        }
        if (hasValue(object, "stock_code")) {
            order.stockCode = object.getString("stock_code");
        }
        if (hasValue(object, "stock_name")) {
            order.stockName = object.getString("stock_name");
        }
        return order;
    }
    
    
}
