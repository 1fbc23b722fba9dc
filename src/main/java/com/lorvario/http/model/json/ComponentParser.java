/*
 * Builds a ComponentInfo from one JSON object by checking each known key and calling the matching
 * setter only when the check passes. Ids and counters use hasNumber and the rest use hasString. A
 * key that fails its check is skipped, so the entity keeps its default for that field instead of
 * the parse stopping.
 */
package com.lorvario.http.model.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model.ComponentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentParser extends JsonParser<ComponentInfo> {

	/**
	 * Example: {"componentName":"Chat","versionNum":3} yields name "Chat", versionNum 3,
	 * componentId null and every other string field null.
	 */
	@Override
	public ComponentInfo parse(JSONObject object) throws JSONException {
		ComponentInfo entity = new ComponentInfo();
		if (hasNumber(object, "componentId")) {
			// getLong matches the boxed Long field; it is only reached after hasNumber accepts the
			// key.
			entity.setComponentId(object.getLong("componentId"));
		}
		if (hasString(object, "componentName")) {
			entity.setComponentName(object.getString("componentName"));
		}
		if (hasString(object, "version")) {
			entity.setVersion(object.getString("version"));
		}
		if (hasString(object, "versionDatetime")) {
			entity.setVersionDatetime(object.getString("versionDatetime"));
		}
		if (hasString(object, "introduction")) {
			entity.setIntroduction(object.getString("introduction"));
		}
		if (hasString(object, "componentLogo")) {
			entity.setComponentLogo(object.getString("componentLogo"));
		}
		if (hasString(object, "componentPackName")) {
			entity.setComponentPackName(object.getString("componentPackName"));
		}
		if (hasString(object, "componentType")) {
			entity.setComponentType(object.getString("componentType"));
		}
		if (hasString(object, "componentJc")) {
			entity.setComponentJc(object.getString("componentJc"));
		}
		if (hasNumber(object, "versionNum")) {
			entity.setVersionNum(object.getInt("versionNum"));
		}
		if (hasString(object, "detailIntroduction")) {
			entity.setDetailIntroduction(object
					.getString("detailIntroduction"));
		}
		if (hasNumber(object, "isAddorUpdate")) {
			entity.setIsAddorUpdate(object.getInt("isAddorUpdate"));
		}
		if (hasString(object, "pkg")) {
			entity.setPkg(object.getString("pkg"));
		}
		if (hasString(object, "cls")) {
			entity.setCls(object.getString("cls"));
		}
		if (hasString(object, "downloadUrl")) {
			entity.setDownloadUrl(object.getString("downloadUrl"));
		}
		if (hasString(object, "bugMsg")) {
			entity.setBugMsg(object.getString("bugMsg"));
		}
		return entity;
	}

}
