/*
 * Copies one order object's fields into a new EntrustRecord; RecordParser and OrderHelper reuse it
 * unchanged. Every read is an opt call with a default, so a missing key gives "" for text and 0
 * for numbers instead of an exception. entrustType stays the raw string that EntrustRecordAdapter
 * compares with "1".
 */
package com.lorvario.virualtrade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.virualtrade.entity.EntrustRecord;

import org.json.JSONException;
import org.json.JSONObject;

/** One simulated order of the history query. */
public class EntrustRecordParser extends JsonParser<EntrustRecord> {
	@Override
	public EntrustRecord parse(JSONObject object) throws JSONException {
		EntrustRecord record = new EntrustRecord();
		record.entrustNo = object.optString("entrustNo", "");
		record.stockCode = object.optString("stockCode", "");
		record.stockName = object.optString("stockName", "");
		record.entrustType = object.optString("entrustType", "");
		record.entrustPrice = object.optDouble("entrustPrice", 0);
		record.entrustAmount = object.optDouble("entrustAmount", 0);
		record.dealAmount = object.optDouble("dealAmount", 0);
		record.status = object.optString("status", "");
		record.entrustTime = object.optString("entrustTime", "");
		return record;
	}
}
