/*
 * Creates a ProductRecord from a JSON object, copying each of brief, createTime, productName,
 * rate, tradeUrl and userId when hasKey accepts the key and otherwise leaving the default.
 */
package com.lorvario.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.http.model2.JsonParser;

public class ProductRecordParser extends JsonParser<ProductRecord> {
    public ProductRecord parse(JSONObject obj) throws JSONException {
        ProductRecord record = new ProductRecord();
        if (hasKey(obj, "brief")) {
            record.brief = obj.getString("brief");
        }
        if (hasKey(obj, "createTime")) {
            record.createTime = obj.getString("createTime");
        }
        if (hasKey(obj, "productName")) {
            record.productName = obj.getString("productName");
        }
        if (hasKey(obj, "rate")) {
            record.rate = obj.getString("rate");
        }
        if (hasKey(obj, "tradeUrl")) {
            record.tradeUrl = obj.getString("tradeUrl");
        }
        if (hasKey(obj, "tradeUrl")) {
            record.tradeUrl = obj.getString("tradeUrl");
        }
        // userId is the only numeric field; a value getLong can't read as a number throws
        // JSONException and abandons the record.
        if (hasKey(obj, "userId")) {
            record.userId = obj.getLong("userId");
        }
        return record;
    }
}
