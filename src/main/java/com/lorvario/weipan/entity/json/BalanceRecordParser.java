/*
 * Turns fund-flow JSON into WeipanBudgetDetail records. Both parse and parseArray return null on
 * null or empty input instead of an empty result, so callers must handle null.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.WeipanBudgetDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BalanceRecordParser
 * @Description: 资金流水
 */
public class BalanceRecordParser extends JsonParser<WeipanBudgetDetail> {

	@Override
	public WeipanBudgetDetail parse(JSONObject json) throws JSONException {
		// Stays null when json is null or {}.
		WeipanBudgetDetail entity = null;
		if (null != json && json.length() > 0) {
			entity = new WeipanBudgetDetail();
			if (hasString(json, "addTime"))
				entity.addTime = json.getString("addTime");
			// balance is kept as a string, while money is read as a double.
			if (hasString(json, "balance"))
				entity.balance = json.getString("balance");
			if (hasDouble(json, "money"))
				entity.money = json.getDouble("money");
			if (hasNumber(json, "payType"))
				entity.payType = json.getInt("payType");
			if (hasNumber(json, "reType"))
				entity.reType = json.getInt("reType");
			if (hasString(json, "remark"))
				entity.remark = json.getString("remark");
		}
		return entity;
	}

	@Override
	public ResultList<WeipanBudgetDetail> parseArray(JSONArray jsons)
			throws JSONException {
		ResultList<WeipanBudgetDetail> list = null;
		// A null or zero-length array returns null, not an empty list.
		if (null != jsons && jsons.length() > 0) {
			list = new ResultList<WeipanBudgetDetail>();
			int size = jsons.length();
			for (int i = 0; i < size; i++) {
				// Each element goes through parse, so an empty object {} adds a null entry to the
				// list.
				list.add(parse(jsons.getJSONObject(i)));
			}
		}
		return list;
	}
}
