/*
 * Builds one MarketData from a JSON object by checking each short key and passing its value to the
 * matching setter. Keys that fail their check leave the defaults in place. The only interaction
 * between keys is the date: a twelve-character time value overrides whatever the date key gave.
 */
package com.lorvario.quotation.kline.model.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.data.MarketData;
import com.lorvario.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketDataParser extends JsonParser<MarketData> {

	@Override
	public MarketData parse(JSONObject data) throws JSONException {
		MarketData t = new MarketData();
		if (hasString(data, "fdm")) {
			t.setCode(data.getString("fdm"));
		}
		if (hasString(data, "jc")) {
			t.setName(data.getString("jc"));
		}

		if (hasDouble(data, "jrkp")) {
			t.setOpen(data.getDouble("jrkp"));
		}

		if (hasDouble(data, "zrsp")) {
			t.setPrevClose(data.getDouble("zrsp"));
		}

		if (hasDouble(data, "zjcj")) {
			t.setLast(data.getDouble("zjcj"));
		}
		if (hasDouble(data, "zgcj")) {
			t.setHigh(data.getDouble("zgcj"));
		}
		if (hasDouble(data, "zdcj")) {
			t.setLow(data.getDouble("zdcj"));
		}
		if (hasInt(data, "cjsl")) {
			t.setVolume(data.getLong("cjsl"));
		}
		if (hasDouble(data, "cjje")) {
			t.setAmount(data.getLong("cjje"));
		}

		if (hasInt(data, "date")) {
			t.setDate(data.getInt("date"));
		}
		// This block must stay after the date block: when time has exactly twelve characters,
		// TimeUtil.intradayDate supplies the date and replaces the value read from the date key;
		// strings of any other length set only the time.
		if (hasString(data, "time")) {
			String time = data.getString("time");
			t.setTime(time);
			// 日内时间格式有所不同：yyyyMMddHHmm
			// 交易日 时分
			if (time != null && time.length() == 12) {
				t.setDate(TimeUtil.intradayDate(time));
			}
		}

		// The indicator keys below are copied as sent; none is computed from the prices read
		// above.
		if (hasDouble(data, "ema12")) {
			t.setEma12(data.getDouble("ema12"));
		}
		if (hasDouble(data, "ema26")) {
			t.setEma26(data.getDouble("ema26"));
		}
		if (hasDouble(data, "dif")) {
			t.setDif(data.getDouble("dif"));
		}
		if (hasDouble(data, "dea")) {
			t.setDea(data.getDouble("dea"));
		}
		if (hasDouble(data, "bar")) {
			t.setBar(data.getDouble("bar"));
		}
		if (hasDouble(data, "m5")) {
			t.setMa5(data.getDouble("m5"));
		}
		if (hasDouble(data, "vm5")) {
			t.setVolMa5(data.getDouble("vm5"));
		}
		if (hasDouble(data, "m10")) {
			t.setMa10(data.getDouble("m10"));
		}
		if (hasDouble(data, "vm10")) {
			t.setVolMa10(data.getDouble("vm10"));
		}

		if (hasDouble(data, "m20")) {
			t.setMa20(data.getDouble("m20"));
		}
		if (hasDouble(data, "kdjk")) {
			t.setKdjK(data.getDouble("kdjk"));
		}
		if (hasDouble(data, "kdjd")) {
			t.setKdjD(data.getDouble("kdjd"));
		}
		if (hasDouble(data, "kdjj")) {
			t.setKdjJ(data.getDouble("kdjj"));
		}

		return t;
	}

}
