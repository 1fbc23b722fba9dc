/*
 * Builds a Components from one JSON object, copying each field only when the typed presence check
 * passes. An absent or wrongly typed key leaves the default, which is null for Long and String
 * fields and 0 for ints. Several JSON keys differ from the field names they fill.
 */
package com.lorvario.app.entity.json;

import com.lorvario.app.entity.Components;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentsJsonParser extends JsonParser<Components> {

	public Components parse(JSONObject json) throws JSONException {
		Components components = new Components();
		if (hasNumber(json, "componentId"))
			components.componentId = json.getLong("componentId");
		if (hasString(json, "componentName"))
			components.componentName = json.getString("componentName");
		if (hasString(json, "version"))
			components.version = json.getString("version");
		if (hasString(json, "versionDatetime"))
			components.versionDatetime = json.getString("versionDatetime");
		if (hasString(json, "introduction"))
			components.introduction = json.getString("introduction");
		if (hasString(json, "componentLogo"))
			components.componentLogo = json.getString("componentLogo");
		if (hasString(json, "componentPackName"))
			components.componentPackName = json.getString("componentPackName");

		if (hasString(json, "componentType"))
			components.componentType = json.getString("componentType");

		// The JSON key jc fills category, so keep the key as it stands if the field is renamed.
		if (hasString(json, "jc"))
			components.category = json.getString("jc");
		// 版本号
		if (hasNumber(json, "versionNum"))
			components.versionNum = json.getInt("versionNum");

		if (hasString(json, "detailIntroduction"))
			components.detailIntroduction = json
					.getString("detailIntroduction");

		// The key is spelled isAddorUpdate with a lowercase o, unlike the field, and JSON key
		// matching is case-sensitive.
		if (hasNumber(json, "isAddorUpdate"))
			components.isAddOrUpdate = json.getInt("isAddorUpdate");
		// Short keys map to longer fields here and below: pkg to packageName, cls to className,
		// dcount to downloadCount and csize to packageSize.
		if (hasString(json, "pkg"))
			components.packageName = json.getString("pkg");

		if (hasString(json, "cls"))
			components.className = json.getString("cls");
		// 组件下载地址
		if (hasString(json, "downloadUrl"))
			components.downloadUrl = json.getString("downloadUrl");
		if (hasString(json, "bugMsg"))
			components.bugMsg = json.getString("bugMsg");
		// 下载数量
		if (hasNumber(json, "dcount"))
			components.downloadCount = json.getInt("dcount");
		if (hasString(json, "csize"))
			components.packageSize = json.getString("csize");
		// 组件的版本名称
		if (hasString(json, "versionName"))
			components.versionName = json.getString("versionName");
		return components;
	}
}
