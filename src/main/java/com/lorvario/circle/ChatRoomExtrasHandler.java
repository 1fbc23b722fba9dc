package com.lorvario.circle;

import android.os.Bundle;

import com.lorvario.ui.TJRBaseActionBarActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies the room's extras from a "params" JSON (as a push or a link passes them) into the
 * extras, with the types the room reads them as.
 */
class ChatRoomExtrasHandler implements TJRBaseActionBarActivity.ActivityExtrasCallback {
	final CircleChatRoomActivity activity;

	ChatRoomExtrasHandler(CircleChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void fillBundle(Bundle bundle, JSONObject data) throws JSONException {
		for (String key : new String[] { "circleNum", "circleName", "circleLogo" }) {
			if (data.has(key))
				bundle.putString(key, data.getString(key));
		}
		for (String key : new String[] { "isVip", "role", "circleMemberCount", "jumpType" }) {
			if (data.has(key))
				bundle.putInt(key, data.getInt(key));
		}
	}
}
