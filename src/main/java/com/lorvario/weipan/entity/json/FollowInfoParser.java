/*
 * Builds a WeipanFollowInfo from either of two JSON shapes. When key v is present, its
 * comma-separated text fills fields by position; otherwise single-letter keys fill them one by
 * one. After either branch, n, topPrice and bottomPrice are read the same way. In both shapes the
 * time value is passed to TimeUtil.formatTime with the yyyyMMddHHmmss input and yyyy-MM-dd
 * HH:mm:ss output patterns.
 */
package com.lorvario.weipan.entity.json;

import android.text.TextUtils;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.util.TimeUtil;
import com.lorvario.weipan.entity.WeipanFollowInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FollowInfoParser
 * @Description: 跟单信息
 */
public class FollowInfoParser extends JsonParser<WeipanFollowInfo> {

	@Override
	public WeipanFollowInfo parse(JSONObject json) throws JSONException {
		WeipanFollowInfo entity = new WeipanFollowInfo();
		// 逗号分隔的紧凑格式
		if (hasString(json, "v")) {
			String wsValue = json.getString("v");
			// If v passes the check but is empty, nothing is set from it, and the keyed fields in
			// the else branch are not read either.
			if (!TextUtils.isEmpty(wsValue)) {
				// split drops trailing empty parts, so "X,101,1,," gives length 3 and only board,
				// positionId and direction are set. An empty middle part such as "X,,1" reaches
				// Long.parseLong and throws NumberFormatException.
				String[] wsValueArray = wsValue.split(",");
				int length = wsValueArray.length;
				if (length > 0)
					entity.board = wsValueArray[0];
				if (length > 1)
					entity.positionId = Long.parseLong(wsValueArray[1]);
				if (length > 2)
					entity.direction = Integer.parseInt(wsValueArray[2]);
				if (length > 3)
					entity.category = Integer.parseInt(wsValueArray[3]);
				if (length > 4)
					entity.rate = Double.parseDouble(wsValueArray[4]);
				if (length > 5)
					entity.income = Double.parseDouble(wsValueArray[5]);
				if (length > 6)
					entity.time = TimeUtil.formatTime(wsValueArray[6], "yyyyMMddHHmmss",
							"yyyy-MM-dd HH:mm:ss");
				// createTime and closeTime are copied as raw strings, unlike time at index 6.
				if (length > 7)
					entity.createTime = wsValueArray[7];
				if (length > 8)
					entity.closeTime = wsValueArray[8];
			}
			// 键值格式
		} else {
			// userId and code are only filled in this keyed shape, because the comma form has no
			// slot for them.
			if (hasNumber(json, "p"))
				entity.positionId = json.getLong("p");
			if (hasNumber(json, "u"))
				entity.userId = json.getLong("u");
			if (hasNumber(json, "d"))
				entity.direction = json.getInt("d");
			if (hasNumber(json, "c"))
				entity.category = json.getInt("c");
			if (hasString(json, "m"))
				entity.code = json.getString("m");
			if (hasString(json, "b"))
				entity.board = json.getString("b");
			if (hasString(json, "t"))
				entity.time = TimeUtil.formatTime(json.getString("t"),
						"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
			if (hasDouble(json, "r"))
				entity.rate = json.getDouble("r");
			if (hasDouble(json, "i"))
				entity.income = json.getDouble("i");
		}
		// common
		if (hasString(json, "n"))
			entity.name = json.getString("n");
		if (hasDouble(json, "topPrice"))
			entity.topPrice = json.getDouble("topPrice");
		if (hasDouble(json, "bottomPrice"))
			entity.bottomPrice = json.getDouble("bottomPrice");

		return entity;
	}
}
