/*
 * Adds one tuning value to DanmakuManager: start copies speed into the inherited timeOffset and
 * then connects.
 */
package com.lorvario.danmaku;

import android.content.Context;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * The danmaku feed of a chart card (the home tab's index card): a DanmakuManager that spaces the
 * messages of a burst by speed milliseconds and connects on start.
 */
public class DanmakuController extends DanmakuManager {
	/** Extra delay between the messages of one burst, in ms (guess: the manager's timeOffset). */
	public long speed;

	public DanmakuController(Context context, long userId, String roomId, IDanmakuView danmakuView) {
		super(context, userId, roomId, danmakuView);
	}

	public void start() {
		// speed is read only here, so it must be set before start; later changes take effect at
		// the next start.
		timeOffset = speed;
		connect();
	}
}
