/*
 * Builds a StockItem quotation snapshot from one JSON object whose keys are short server codes.
 * Each field is copied only when its JsonParser check passes, so absent keys leave the StockItem
 * defaults in place. Two fields accept either of two key names, and the first name wins when both
 * are present.
 */
package com.lorvario.quotation.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.entity.StockItem;

import org.json.JSONException;
import org.json.JSONObject;

public class StockSnapshotParser extends JsonParser<StockItem> {

	@Override
	public StockItem parse(JSONObject json) throws JSONException {
		StockItem si = new StockItem();

		// fdm goes to fullCode and dm to code, so both the full and the plain code are kept.
		if (hasValue(json, "fdm")) {
			si.fullCode = json.getString("fdm");
		}

		if (hasValue(json, "dm")) {
			si.code = json.getString("dm");
		}

		if (hasValue(json, "jc")) {
			si.name = json.getString("jc");
		}

		if (hasDouble(json, "zjcj")) {
			si.price = json.getDouble("zjcj");
		}

		if (hasDouble(json, "cjsl")) {
			si.volume = json.getDouble("cjsl");
		}

		if (hasDouble(json, "amp")) {
			si.amplitude = json.getDouble("amp");
		}

		if (hasDouble(json, "rate")) {
			si.rate = json.getDouble("rate");
		}

		if (hasDouble(json, "amt")) {
			si.amount = json.getDouble("amt");
		}

		if (hasDouble(json, "rate5m")) {
			si.speed = json.getDouble("rate5m");
		}

		if (hasDouble(json, "peratio")) {
			si.peRatio = json.getDouble("peratio");
		}

		// turn is tried first and trun only when turn fails its check; if both are present, turn
		// wins.
		if (hasDouble(json, "turn")) {
			si.turnover = json.getDouble("turn");
		} else if (hasDouble(json, "trun")) {
			si.turnover = json.getDouble("trun");
		}

		// market takes priority over marketValue in the same way; with neither, marketValue keeps
		// its default.
		if (hasDouble(json, "market")) {
			si.marketValue = json.getDouble("market");
		} else if (hasDouble(json, "marketValue")) {
			si.marketValue = json.getDouble("marketValue");
		}

		// ljc, lfdm and r3d are stored as strings under fields named after their keys.
		if (hasValue(json, "ljc")) {
			si.ljc = json.getString("ljc");
		}

		if (hasValue(json, "lfdm")) {
			si.lfdm = json.getString("lfdm");
		}

		if (hasValue(json, "r3d")) {
			si.r3d = json.getString("r3d");
		}

		if (hasDouble(json, "zrsp")) {
			si.zrsp = json.getDouble("zrsp");
		}

		if (hasDouble(json, "jrkp")) {
			si.jrkp = json.getDouble("jrkp");
		}

		if (hasDouble(json, "zgcj")) {
			si.zgcj = json.getDouble("zgcj");
		}

		if (hasDouble(json, "zdcj")) {
			si.zdcj = json.getDouble("zdcj");
		}

		if (hasValue(json, "date")) {
			si.date = json.getString("date");
		}

		return si;
	}

}
