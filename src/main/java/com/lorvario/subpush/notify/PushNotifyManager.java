/*
 * Process-wide singleton that keeps notification preferences in memory and mirrors them to a
 * private SharedPreferences file. load pulls saved values over the field defaults, and each update
 * method changes one field and writes it back with apply. show reads those fields through
 * isQuietNow and the sound and vibrate flags. It always broadcasts the arrival first, then either
 * hands the intent to the in-app popup or posts a system notification keyed by pid.
 */
package com.lorvario.subpush.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.lorvario.R;
import com.lorvario.home.HomeActivity;
import com.lorvario.subpush.popup.PopupWindowManager;

import java.util.Calendar;

/**
 * Shows the notifications the sub-push service receives, and keeps the settings that
 * PushSettingsActivity edits: do-not-disturb, its time range (hours), sound and vibration.
 * <p>
 * A notification carries head, body, params, cls and pkg; opened, it brings HomeActivity up with
 * "type" = "sub_trade" (its trade page) as the popup's confirm button does. While the app is in
 * front the popup (PopupWindowManager) shows it instead.
 */
public class PushNotifyManager {

	public static final String ACTION_MESSAGE_ARRIVED = "com.lorvario.notify.action.MESSAGE_ARRIVED";
	private static final String PREFS = "push_notify";

	private static PushNotifyManager instance;

	private int disturbMode;
	private boolean timeRange;
	/**
	 * Defaults used until load or an update replaces them: sound and vibrate on, quiet window from
	 * 22 to 8.
	 */
	private int sound = 1;
	private int vibrate = 1;
	private int startHour = 22;
	private int endHour = 8;

	public static synchronized PushNotifyManager getInstance() {
		if (instance == null) {
			instance = new PushNotifyManager();
		}
		return instance;
	}

	/** Reads the saved settings (the service does it when it starts). */
	public void load(Context context) {
		SharedPreferences sp = prefs(context);
		// Each read falls back to the current field, so keys that were never saved keep the
		// defaults above.
		disturbMode = sp.getInt("disturbMode", disturbMode);
		timeRange = sp.getBoolean("timeRange", timeRange);
		sound = sp.getInt("sound", sound);
		vibrate = sp.getInt("vibrate", vibrate);
		startHour = sp.getInt("startHour", startHour);
		endHour = sp.getInt("endHour", endHour);
	}

	public int getStartHour() {
		return startHour;
	}

	public int getEndHour() {
		return endHour;
	}

	public boolean isDisturbModeOn() {
		return disturbMode == 1;
	}

	public boolean isTimeRangeOn() {
		return timeRange;
	}

	public int getSoundState() {
		return sound;
	}

	public int getVibrateState() {
		return vibrate;
	}

	public void updateDisturbMode(String userId, int state, Context context) {
		disturbMode = state;
		// apply writes asynchronously, but the in-memory field is already updated, so reads see
		// the new value at once.
		prefs(context).edit().putInt("disturbMode", state).apply();
	}

	public void updatePush(String userId, int state, Context context) {
		vibrate = state;
		prefs(context).edit().putInt("vibrate", state).apply();
	}

	public void updateTimeRange(String userId, boolean isOn, Context context) {
		timeRange = isOn;
		prefs(context).edit().putBoolean("timeRange", isOn).apply();
	}

	public void updateSound(String userId, boolean isOn, Context context) {
		sound = isOn ? 1 : 0;
		prefs(context).edit().putInt("sound", sound).apply();
	}

	public void saveTimeRange(String userId, int start, int end, Context context) {
		startHour = start;
		endHour = end;
		prefs(context).edit().putInt("startHour", start).putInt("endHour", end).apply();
	}

	/**
	 * Do-not-disturb holds now: it is on, and either no time range is set or the hour lies in it
	 * (a range whose start is after its end runs past midnight).
	 */
	boolean isQuietNow() {
		if (!isDisturbModeOn()) {
			return false;
		}
		if (!timeRange) {
			return true;
		}
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// For 22 to 8, start is after end, so hours 23 and 3 are quiet while 8 and 21 are not. An
		// equal start and end gives an empty range.
		return startHour <= endHour ? (hour >= startHour && hour < endHour) : (hour >= startHour || hour < endHour);
	}

	/** Tells the app a notification arrived, then shows it unless do-not-disturb holds. */
	public void show(Context context, NotifyModel model, String json) {
		Intent arrived = new Intent(ACTION_MESSAGE_ARRIVED);
		// Restricted to this package, so only this app receives the raw JSON.
		arrived.setPackage(context.getPackageName());
		arrived.putExtra("notify_model_json", json);
		context.sendBroadcast(arrived);
		// The arrival broadcast goes out even during quiet hours; only the visible notification is
		// suppressed.
		if (isQuietNow()) {
			return;
		}
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra("head", model.getHead());
		intent.putExtra("body", model.getBody());
		intent.putExtra("params", model.getParams());
		intent.putExtra("cls", model.getCls());
		intent.putExtra("pkg", model.getPkg());
		if (NotifyHelper.getInstance().isInForeground(context)) {
			// While the app is in front, the popup gets the intent without the "type" extra or the
			// flags that the notification path adds.
			PopupWindowManager.getInstance().show(context, intent);
			return;
		}
		intent.putExtra("type", "sub_trade");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Using pid as the request code keeps one PendingIntent per notification, and
		// FLAG_UPDATE_CURRENT refreshes its extras when a pid repeats.
		PendingIntent open = PendingIntent.getActivity(context, model.getPid(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		int defaults = (sound == 1 ? Notification.DEFAULT_SOUND : 0) | (vibrate == 1 ? Notification.DEFAULT_VIBRATE : 0);
		// A time of 0 falls back to now. The defaults combine the sound and vibration bits: sound
		// on with vibrate off gives DEFAULT_SOUND only.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.push)
				.setContentTitle(model.getHead())
				.setContentText(model.getBody())
				.setTicker(model.getBody())
				.setAutoCancel(true)
				.setWhen(model.getTime() != 0 ? model.getTime() : System.currentTimeMillis())
				.setDefaults(defaults)
				.setContentIntent(open);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// pid is also the notification id, so a repeated pid replaces the earlier notification
		// instead of stacking.
		manager.notify(model.getPid(), builder.build());
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
