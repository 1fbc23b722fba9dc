/*
 * Fills a launch Bundle for ChatRoomActivity from a JSON object. It copies "chatTopic" only when
 * the JSON holds it as a non-empty string; otherwise the Bundle is left as it was.
 */
package com.lorvario.chat;

import android.os.Bundle;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ChatRoomBundleSaver implements TJRBaseActionBarActivity.ActivityExtrasCallback {
	final ChatRoomActivity activity;

	ChatRoomBundleSaver(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void fillBundle(Bundle bundle, JSONObject json) throws JSONException {
		if (JsonParamUtil.hasNonEmptyString(json, "chatTopic")) {
			bundle.putString("chatTopic", json.getString("chatTopic"));
		}
	}

}
