/*
 * Builds a QuoteSnapshot from JSON that may use either of two key sets: a long-name set such as
 * fullcode and realprice, or the short set also read by MarketDataParser. For each field the long
 * name is tried first, and the short one only when it is absent. Indicator keys exist only in the
 * short set. Fields with neither key keep their default 0 or null.
 */
package com.lorvario.quotation.kline.model.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.data.QuoteSnapshot;

import org.json.JSONException;
import org.json.JSONObject;

public class StockQuoteParser extends JsonParser<QuoteSnapshot> {

	@Override
	public QuoteSnapshot parse(JSONObject data) throws JSONException {

		QuoteSnapshot quote = new QuoteSnapshot();

		// Because of the else-if, a present long key wins outright and the short key is then
		// ignored, even when the two values differ.
		if (hasString(data, "fullcode")) {
			quote.code = data.getString("fullcode");
		} else if (hasString(data, "fdm")) {
			quote.code = data.getString("fdm");
		}
		if (hasString(data, "stockname")) {
			quote.name = data.getString("stockname");
		} else if (hasString(data, "jc")) {
			quote.name = data.getString("jc");
		}
		if (hasString(data, "amount")) {
			// Amount is kept as the raw string, unlike volume, which is parsed into a number.
			quote.amount = data.getString("amount");
		} else if (hasString(data, "cjje")) {
			quote.amount = data.getString("cjje");
		}
		if (hasDouble(data, "maximum")) {
			quote.high = data.getDouble("maximum");
		} else if (hasDouble(data, "zgcj")) {
			quote.high = data.getDouble("zgcj");
		}
		if (hasDouble(data, "minimum")) {
			quote.low = data.getDouble("minimum");
		} else if (hasDouble(data, "zdcj")) {
			quote.low = data.getDouble("zdcj");
		}
		if (hasDouble(data, "realprice")) {
			quote.last = data.getDouble("realprice");
		} else if (hasDouble(data, "zjcj")) {
			quote.last = data.getDouble("zjcj");
		}
		if (hasInt(data, "stockdate")) {
			quote.date = data.getInt("stockdate");
		} else if (hasInt(data, "date")) {
			quote.date = data.getInt("date");
		}
		// When stocktime is present, the date from stockdate or date stands; only the fallback
		// time branch can replace it from a twelve-character value.
		if (hasString(data, "stocktime")) {
			quote.time = data.getString("stocktime");
		} else if (hasString(data, "time")) {
			String time = data.getString("time");
			quote.time = time;
			// 日内时间格式有所不同：yyyyMMddHHmm
			// 交易日 时分
			if (time != null && time.length() == 12) {
				String date = time.substring(4, 12);

				if (date != null) {
					// A substring with non-digits makes Integer.parseInt throw
					// NumberFormatException, which is unchecked and passes out of parse alongside
					// JSONException.
					quote.date = Integer.parseInt(date);
				}
			}
		}
		if (hasDouble(data, "todayopen")) {
			quote.open = data.getDouble("todayopen");
		} else if (hasDouble(data, "jrkp")) {
			quote.open = data.getDouble("jrkp");
		}
		if (hasString(data, "volume")) {
			quote.setVolume(data.getString("volume"));
		} else if (hasString(data, "cjsl")) {
			quote.setVolume(data.getString("cjsl"));
		}
		if (hasDouble(data, "yesterday")) {
			quote.prevClose = data.getDouble("yesterday");
		} else if (hasDouble(data, "zrsp")) {
			quote.prevClose = data.getDouble("zrsp");
		}

		if (hasDouble(data, "dif")) {
			quote.dif = data.getDouble("dif");
		}
		if (hasDouble(data, "dea")) {
			quote.dea = data.getDouble("dea");
		}
		// The bar key is stored in the field named macd.
		if (hasDouble(data, "bar")) {
			quote.macd = data.getDouble("bar");
		}

		if (hasDouble(data, "kdjk")) {
			quote.kdjK = data.getDouble("kdjk");
		}
		if (hasDouble(data, "kdjd")) {
			quote.kdjD = data.getDouble("kdjd");
		}
		if (hasDouble(data, "kdjj")) {
			quote.kdjJ = data.getDouble("kdjj");
		}
		if (hasDouble(data, "m5")) {
			quote.ma5 = data.getDouble("m5");
		}
		if (hasDouble(data, "m10")) {
			quote.ma10 = data.getDouble("m10");
		}
		if (hasDouble(data, "m20")) {
			quote.ma20 = data.getDouble("m20");
		}
		if (hasDouble(data, "vm5")) {
			quote.volMa5 = data.getDouble("vm5");
		}
		if (hasDouble(data, "vm10")) {
			quote.volMa10 = data.getDouble("vm10");
		}
		return quote;
	}

}
