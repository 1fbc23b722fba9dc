package com.lorvario.circle;

import android.text.TextUtils;

import com.lorvario.circle.entity.CircleRoomDetail;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the circle home info that CircleHomeActivity asks for (role, remaining points "syjf",
 * received points "ljjf") and hands it to the page as a circle_room_detail push.
 */
class CircleHomeInfoObserver {
	private final CircleHomeActivity activity;

	CircleHomeInfoObserver(CircleHomeActivity activity) {
		this.activity = activity;
	}

	void handle(String result) {
		if (TextUtils.isEmpty(result)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			CircleRoomDetail detail = new CircleRoomDetail();
			detail.circleNum = json.optString("circleNum", activity.circleNum);
			detail.userId = json.optLong("userId", activity.getApp().getCurrentUser().getUserId());
			detail.role = json.optInt("role", activity.role);
			detail.remainingScore = json.optDouble("syjf", 0);
			detail.receivedScore = json.optDouble("ljjf", 0);
			activity.onReceiveMessage(new ReceiveMessage(ReceiveModelTypeEnum.circle_room_detail.type(), detail));
		} catch (JSONException e) {
		}
	}
}
