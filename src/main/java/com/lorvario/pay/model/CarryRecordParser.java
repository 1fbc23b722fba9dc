/*
 * Builds a CarryRecord from JSON, assigning only the keys hasKey accepts; missing keys leave the
 * record's defaults.
 */
package com.lorvario.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.http.model2.JsonParser;

public class CarryRecordParser extends JsonParser<CarryRecord> {
    public CarryRecord parse(JSONObject obj) throws JSONException {
        CarryRecord record = new CarryRecord();
        if (hasKey(obj, "carryId")) {
            record.carryId = obj.getLong("carryId");
        }
        // cash is read as text, not as a number, so its string form is kept as sent.
        if (hasKey(obj, "cash")) {
            record.cash = obj.getString("cash");
        }
        if (hasKey(obj, "createDate")) {
            record.createDate = obj.getString("createDate");
        }
        if (hasKey(obj, "createTime")) {
            record.createTime = obj.getString("createTime");
        }
        if (hasKey(obj, "doneDesc")) {
            record.doneDesc = obj.getString("doneDesc");
        }
        if (hasKey(obj, "isDone")) {
            record.isDone = obj.getInt("isDone");
        }
        // userId is read as a long here, while BeanRecordParser stores its userId as a string, so
        // the same key maps to different types across records.
        if (hasKey(obj, "userId")) {
            record.userId = obj.getLong("userId");
        }
        if (hasKey(obj, "tip")) {
            record.tip = obj.getString("tip");
        }
        return record;
    }
}
