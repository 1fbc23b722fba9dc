/*
 * Copies one category entry onto a new FavoriteEntry, reading type as an int after hasNumber and
 * the text keys after hasString.
 */
package com.lorvario.favorites.entity.parser;

import com.lorvario.favorites.entity.FavoriteEntry;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads one entry of the "list" getMyFavorites answers; absent keys keep their defaults. */
public class FavoriteParser extends JsonParser<FavoriteEntry> {

	@Override
	public FavoriteEntry parse(JSONObject json) throws JSONException {
		FavoriteEntry entry = new FavoriteEntry();
		// When a check fails, type stays 0 and the text fields stay null.
		if (hasNumber(json, "type"))
			entry.type = json.getInt("type");
		if (hasString(json, "title"))
			entry.title = json.getString("title");
		if (hasString(json, "imageUrl"))
			entry.imageUrl = json.getString("imageUrl");
		if (hasString(json, "packageName"))
			entry.packageName = json.getString("packageName");
		if (hasString(json, "appName"))
			entry.appName = json.getString("appName");
		return entry;
	}
}
