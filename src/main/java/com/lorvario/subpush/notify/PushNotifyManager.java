package com.lorvario.subpush.notify;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push notification settings of the signed-in user: do-not-disturb, its time range, sound and
 * vibrate. Each change is kept for the running app and saved in the user's preferences.
 */
public class PushNotifyManager {
	private static final String PREFS = "push_notify_";
	private static PushNotifyManager instance;

	private boolean disturbMode;
	private boolean timeRange;
	private int soundState = 1;
	private final int vibrateState = 1;
	private int startHour = 22;
	private int endHour = 8;

	public static synchronized PushNotifyManager getInstance() {
		if (instance == null) {
			instance = new PushNotifyManager();
		}
		return instance;
	}

	public int getStartHour() {
		return startHour;
	}

	public int getEndHour() {
		return endHour;
	}

	public boolean isDisturbModeOn() {
		return disturbMode;
	}

	public boolean isTimeRangeOn() {
		return timeRange;
	}

	public int getSoundState() {
		return soundState;
	}

	public int getVibrateState() {
		return vibrateState;
	}

	public void updateDisturbMode(String userId, int state, Context context) {
		disturbMode = state == 1;
		prefs(userId, context).edit().putBoolean("disturb", disturbMode).apply();
	}

	/** Push alerts on (1) or off; they sound while on. */
	public void updatePush(String userId, int state, Context context) {
		soundState = state;
		prefs(userId, context).edit().putInt("sound", state).apply();
	}

	public void updateTimeRange(String userId, boolean on, Context context) {
		timeRange = on;
		prefs(userId, context).edit().putBoolean("timeRange", on).apply();
	}

	public void updateSound(String userId, boolean on, Context context) {
		soundState = on ? 1 : 0;
		prefs(userId, context).edit().putInt("sound", soundState).apply();
	}

	public void saveTimeRange(String userId, int start, int end, Context context) {
		startHour = start;
		endHour = end;
		prefs(userId, context).edit().putInt("start", start).putInt("end", end).apply();
	}

	private SharedPreferences prefs(String userId, Context context) {
		return context.getSharedPreferences(PREFS + userId, Context.MODE_PRIVATE);
	}
}
