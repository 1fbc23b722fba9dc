/*
 * Builds a StockDailyBar from one JSON object. Each key is read only when the inherited type check
 * for it passes, so missing keys leave defaults. The order of steps matters for the date: the
 * "date" key is applied first, and then a 12-character "time" string replaces it. Moving the time
 * block above the date line would let "date" win instead.
 */
package com.lorvario.market.model.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.market.model.StockDailyBar;
import com.lorvario.util.TimeUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>股票日线数据</b>解析
 * 
 */
public class StockDailyBarParser extends JsonParser<StockDailyBar> {

	@Override
	public StockDailyBar parse(JSONObject o) throws JSONException {
		StockDailyBar sdb = new StockDailyBar();
		if (hasString(o, "fdm"))
			sdb.setCode(o.getString("fdm"));
		if (hasString(o, "jc"))
			sdb.setName(o.getString("jc"));
		if (hasNumber(o, "jrkp"))
			sdb.setOpen(o.getDouble("jrkp"));
		if (hasNumber(o, "zrsp"))
			sdb.setPrevClose(o.getDouble("zrsp"));
		if (hasNumber(o, "zjcj"))
			sdb.setLatest(o.getDouble("zjcj"));
		if (hasNumber(o, "zgcj"))
			sdb.setHigh(o.getDouble("zgcj"));
		if (hasNumber(o, "zdcj"))
			sdb.setLow(o.getDouble("zdcj"));
		// Volume is checked as an integer but read as a long, so large share counts fit.
		if (hasInteger(o, "cjsl"))
			sdb.setVolume(o.getLong("cjsl"));
		// Amount passes a number check yet is read with getLong, so any fraction is dropped before
		// it is stored.
		if (hasNumber(o, "cjje"))
			sdb.setAmount(o.getLong("cjje"));
		if (hasInteger(o, "date"))
			sdb.setDate(o.getInt("date"));
		if (hasString(o, "time")) {
			String timeStr = o.getString("time");
			sdb.setTime(timeStr);
			// 12位时间串时，取十位数作为日期
			if (timeStr != null && timeStr.length() == 12) {
				sdb.setDate(TimeUtil.intradayDate(timeStr));
			}
		}
		// The indicator keys below use lowercase names such as "kdjk", mapped one-to-one onto the
		// matching setters.
		if (hasNumber(o, "ema12"))
			sdb.setEma12(o.getDouble("ema12"));
		if (hasNumber(o, "ema26"))
			sdb.setEma26(o.getDouble("ema26"));
		if (hasNumber(o, "dif"))
			sdb.setDif(o.getDouble("dif"));
		if (hasNumber(o, "dea"))
			sdb.setDea(o.getDouble("dea"));
		if (hasNumber(o, "bar"))
			sdb.setBar(o.getDouble("bar"));
		if (hasNumber(o, "m5"))
			sdb.setM5(o.getDouble("m5"));
		if (hasNumber(o, "vm5"))
			sdb.setVm5(o.getDouble("vm5"));
		if (hasNumber(o, "m10"))
			sdb.setM10(o.getDouble("m10"));
		if (hasNumber(o, "vm10"))
			sdb.setVm10(o.getDouble("vm10"));
		if (hasNumber(o, "m20"))
			sdb.setM20(o.getDouble("m20"));
		if (hasNumber(o, "kdjk"))
			sdb.setKdjK(o.getDouble("kdjk"));
		if (hasNumber(o, "kdjd"))
			sdb.setKdjD(o.getDouble("kdjd"));
		if (hasNumber(o, "kdjj"))
			sdb.setKdjJ(o.getDouble("kdjj"));

		return sdb;
	}

}
