/*
 * Builds a VolumeInfo from one JSON object, copying sellVolumes and buyVolumes as longs when each
 * passes hasLong and leaving 0 otherwise.
 */
package com.lorvario.quotation.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.entity.VolumeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VolumeParser extends JsonParser<VolumeInfo> {

	@Override
	public VolumeInfo parse(JSONObject json) throws JSONException {
		VolumeInfo info = new VolumeInfo();

		if (hasLong(json, "sellVolumes")) {
			info.sellVolumes = json.getLong("sellVolumes");
		}

		if (hasLong(json, "buyVolumes")) {
			info.buyVolumes = json.getLong("buyVolumes");
		}

		return info;
	}

}
