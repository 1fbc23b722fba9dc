/*
 * Converts one JSON order object into an EntrustItem by copying each guarded key as a string,
 * leaving untouched any field whose key the inherited hasValue check rejects.
 */
package com.lorvario.trade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.trade.entity.EntrustItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 委托解析
 */
public class EntrustItemParser extends JsonParser<EntrustItem> {

    /**
     * Reads the same thirteen keys, in the same order, as EntrustItemParser2, which fills the same
     * EntrustItem for the order history.
     */
    @Override
    public EntrustItem parse(JSONObject object) throws JSONException {
        // The class declares no fields and each call builds a new EntrustItem, so results of
        // separate calls never share an object and one parser can serve every item of a list.
        EntrustItem order = new EntrustItem();
        if (hasValue(object, "business_amount")) {
            order.businessAmount = object.getString("business_amount");
        }
        if (hasValue(object, "business_price")) {
            order.businessPrice = object.getString("business_price");
        }
        // Quantities and prices such as entrust_amount and entrust_price stay strings exactly as
        // getString returns them; no number parsing or rounding happens here.
        if (hasValue(object, "entrust_amount")) {
            order.entrustAmount = object.getString("entrust_amount");
        }
        if (hasValue(object, "entrust_bs")) {
            order.entrustBs = object.getString("entrust_bs");
        }
        // entrust_bs and entrust_bs_name are read separately; the name is not derived from the
        // code, so both keys must be present for both fields to be set.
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
        // Likewise entrust_status and entrust_status_name each fill their own field independently.
        if (hasValue(object, "entrust_status")) {
            order.entrustStatus = object.getString("entrust_status");
        }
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
