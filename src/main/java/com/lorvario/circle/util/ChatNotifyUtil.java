/*
 * Reads and writes per-chat notify state in one private preference file, building every key from a
 * fixed prefix plus the user id and chat id. Each write uses commit, which stores the change
 * before returning. Reads fall back to 0, true or "" when a key was never written.
 */
package com.lorvario.circle.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user, per-chat notify state kept in preferences: the unread count of a circle, whether
 * its messages notify, the chat-room topic, and which circle room is open now.
 */
public class ChatNotifyUtil {

	private static final String PREFS = "circle_chat_notify";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The open circle room; "0" when none is open. */
	public static void setCurrentCircle(Context context, String circleNum) {
		prefs(context).edit().putString("currentCircle", circleNum).commit();
	}

	public static int getUnreadCount(Context context, String circleNum, long userId) {
		// Key example: user 42 in circle "1001" reads "unread_42_1001", so counts are kept apart
		// for each user on a shared device.
		return prefs(context).getInt("unread_" + userId + "_" + circleNum, 0);
	}

	public static void setUnreadCount(Context context, String circleNum, long userId, int count) {
		prefs(context).edit().putInt("unread_" + userId + "_" + circleNum, count).commit();
	}

	/** Circle chat notifications are posted with the circle number as tag. */
	public static void clearNotification(Context context, String circleNum, long userId) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null)
			manager.cancel(circleNum, 0);
	}

	/** Whether a chat (circle number or private chat id) notifies; on unless switched off. */
	public static boolean isNotifyEnabled(Context context, long userId, Object chatId) {
		// chatId becomes text through concatenation, so a Long 1001 and the String "1001" share
		// one key.
		return prefs(context).getBoolean("notify_" + userId + "_" + chatId, true);
	}

	public static void setNotifyEnabled(Context context, long userId, Object chatId, boolean enabled) {
		prefs(context).edit().putBoolean("notify_" + userId + "_" + chatId, enabled).commit();
	}

	public static String getTopic(Context context, String circleNum) {
		return prefs(context).getString("topic_" + circleNum, "");
	}

	public static void saveTopic(Context context, String circleNum, String topic) {
		prefs(context).edit().putString("topic_" + circleNum, topic).commit();
	}
}
