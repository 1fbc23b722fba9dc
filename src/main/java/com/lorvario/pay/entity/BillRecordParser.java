/*
 * JSON parser for the bill records of one list type. Each record's recordType comes from the
 * constructor, not from the JSON. Every other field is set only when its entry passes the check
 * and otherwise keeps 0 or null.
 */
package com.lorvario.pay.entity;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "payList" records of one bill list; type (1 income, 2 expense, 3 other) is kept on
 * each record.
 */
public class BillRecordParser extends JsonParser<BillRecord> {

	private final int type;

	public BillRecordParser(int type) {
		this.type = type;
	}

	@Override
	public BillRecord parse(JSONObject obj) throws JSONException {
		BillRecord record = new BillRecord();
		record.recordType = type;
		if (hasNumberString(obj, "recordId")) {
			record.recordId = obj.getLong("recordId");
		}
		if (hasValue(obj, "desc")) {
			record.title = obj.getString("desc");
		}
		if (hasValue(obj, "amount")) {
			record.amount = obj.getString("amount");
		}
		if (hasValue(obj, "time")) {
			record.time = obj.getString("time");
		}
		return record;
	}

	/**
	 * Same as parseArray, for callers that parse a whole payList array.
	 */
	public ResultList<BillRecord> parse(JSONArray array) throws JSONException {
		return parseArray(array);
	}
}
