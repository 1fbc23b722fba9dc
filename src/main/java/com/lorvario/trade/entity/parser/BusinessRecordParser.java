/*
 * Maps one JSON object onto a BusinessRecord, copying twelve optional keys as strings; the order
 * of the checks has no effect, since each one touches only its own field.
 */
package com.lorvario.trade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.trade.entity.BusinessRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessRecordParser extends JsonParser<BusinessRecord> {

    /**
     * Numeric values, including business_amount, business_balance, business_price, occur_amount
     * and fare, are kept as the strings getString returns, so formatting and any sums are left to
     * callers.
     */
    @Override
    public BusinessRecord parse(JSONObject object) throws JSONException {
        BusinessRecord record = new BusinessRecord();
        if (hasValue(object, "business_amount")) {
            record.businessAmount = object.getString("business_amount");
        }
        if (hasValue(object, "business_balance")) {
            record.businessBalance = object.getString("business_balance");
        }
        if (hasValue(object, "business_price")) {
            record.businessPrice = object.getString("business_price");
        }
        if (hasValue(object, "business_time")) {
            record.businessTime = object.getString("business_time");
        }
        // The plain key date and the key init_date fill two separate fields; neither is derived
        // from the other here.
        if (hasValue(object, "date")) {
            record.date = object.getString("date");
        }
        if (hasValue(object, "entrust_bs")) {
            record.entrustBs = object.getString("entrust_bs");
        }
        if (hasValue(object, "entrust_bs_name")) {
            record.entrustBsName = object.getString("entrust_bs_name");
        }
        if (hasValue(object, "stock_code")) {
            record.stockCode = object.getString("stock_code");
        }
        if (hasValue(object, "stock_name")) {
            record.stockName = object.getString("stock_name");
        }
        if (hasValue(object, "init_date")) {
            record.initDate = object.getString("init_date");
        }
        if (hasValue(object, "occur_amount")) {
            record.occurAmount = object.getString("occur_amount");
        }
        // fare is the last key read; a missing or rejected fare leaves the field as the new record
        // set it, and nothing here substitutes zero.
        if (hasValue(object, "fare")) {
            record.fare = object.getString("fare");
        }

        return record;
    }
}
