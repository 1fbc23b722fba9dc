/*
 * Wraps one private preference file with typed getters and setters. Their keys join a fixed prefix
 * with the circle number, and for the remind switches with the user id as well. Writes use commit,
 * so each value is stored before the call returns.
 */
package com.lorvario.circle.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the circle screens keep on the device per circle: its chat-room name, the newest party and
 * game (JSON as the server sends them) and the user's remind switches (on until switched off).
 */
public class CircleStorage {
	private static final String PREFS = "circle_storage";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getChatName(Context context, String circleNum) {
		// A circle with no stored chat name reads as "", not null.
		return prefs(context).getString("chatName_" + circleNum, "");
	}

	public static void saveChatName(Context context, String circleNum, String chatName) {
		prefs(context).edit().putString("chatName_" + circleNum, chatName).commit();
	}

	/** The newest party, or null when none was kept. */
	public static String getPartyContent(Context context, String key) {
		return prefs(context).getString("party_" + key, null);
	}

	/** The newest game, or null when none was kept. */
	public static String getGameContent(Context context, String circleNum) {
		return prefs(context).getString("game_" + circleNum, null);
	}

	/**
	 * Shared by the four remind pairs; for example, kind "party", user 42 and circle "1001" give
	 * the key "partyRemind_42_1001".
	 */
	private static boolean isRemind(Context context, String kind, long userId, String circleNum) {
		return prefs(context).getBoolean(kind + "Remind_" + userId + "_" + circleNum, true);
	}

	/**
	 * Switches of different users on one device never share a key, because the user id is part of
	 * it.
	 */
	private static void setRemind(Context context, String kind, long userId, String circleNum, boolean on) {
		prefs(context).edit().putBoolean(kind + "Remind_" + userId + "_" + circleNum, on).commit();
	}

	public static boolean isPartyRemind(Context context, long userId, String circleNum) {
		return isRemind(context, "party", userId, circleNum);
	}

	public static void setPartyRemind(Context context, long userId, String circleNum, boolean on) {
		setRemind(context, "party", userId, circleNum, on);
	}

	public static boolean isChatRemind(Context context, long userId, String circleNum) {
		return isRemind(context, "chat", userId, circleNum);
	}

	public static void setChatRemind(Context context, long userId, String circleNum, boolean on) {
		setRemind(context, "chat", userId, circleNum, on);
	}

	public static boolean isInfoRemind(Context context, long userId, String circleNum) {
		return isRemind(context, "info", userId, circleNum);
	}

	public static void setInfoRemind(Context context, long userId, String circleNum, boolean on) {
		setRemind(context, "info", userId, circleNum, on);
	}

	public static boolean isGameRemind(Context context, long userId, String circleNum) {
		return isRemind(context, "game", userId, circleNum);
	}

	public static void setGameRemind(Context context, long userId, String circleNum, boolean on) {
		setRemind(context, "game", userId, circleNum, on);
	}
}
