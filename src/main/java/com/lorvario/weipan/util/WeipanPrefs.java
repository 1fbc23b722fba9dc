/*
 * Stores per-project login data, notice times, the selected project and tab positions in the
 * private "weipan_params" preferences file. Credential keys end with the project name, so each
 * project keeps its own token, mobile number and time, and callers here obtain that name from
 * getProjectName. Every write uses commit, which saves synchronously before returning.
 */
package com.lorvario.weipan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.lorvario.http.util.WpProjectname;
import com.lorvario.weipan.entity.Credential;

public class WeipanPrefs {
	/**
	 * An empty key or secret, or a zero expireTime, is skipped, so it keeps any earlier stored
	 * value rather than erasing it; a null token writes nothing.
	 */
	public static void saveToken(Context context, Credential token,
			String projectName) {
		if (token != null) {
			Editor editor = context.getSharedPreferences("weipan_params",
					Context.MODE_PRIVATE).edit();

			if (!TextUtils.isEmpty(token.key)) {
				editor.putString("weipan_token_" + projectName, token.key);
			}
			if (!TextUtils.isEmpty(token.secret)) {
				editor.putString("mobile_" + projectName, token.secret);
			}
			if (token.expireTime != 0) {
				editor.putLong("update_time_" + projectName, token.expireTime);
			}
			editor.commit();
		}
	}

	/**
	 * Always returns a new Credential, with "" and 0 for anything not stored, so callers get an
	 * object even for a project that was never saved.
	 */
	public static Credential loadToken(Context context, String projectName) {
		Log.d("projectName", "projectName======" + projectName);
		SharedPreferences settings = context.getSharedPreferences(
				"weipan_params", Context.MODE_PRIVATE);
		Credential token = new Credential();
		token.key = settings.getString("weipan_token_" + projectName, "");
		token.secret = settings.getString("mobile_" + projectName, "");
		token.expireTime = settings.getLong("update_time_" + projectName, 0);
		return token;
	}

	/**
	 * Blanks the token and time but keeps the mobile number, so a later loadToken still supplies
	 * it for the re-login screen.
	 */
	public static void clearToken(Context context, String projectName) {
		Editor editor = context.getSharedPreferences("weipan_params",
				Context.MODE_PRIVATE).edit();
		editor.putString("weipan_token_" + projectName, "");
		editor.putLong("update_time_" + projectName, 0);
		editor.commit();
	}

	public static void saveNoticeTime(Context context, long latest,
			String key) {
		Editor editor = context.getSharedPreferences("weipan_params",
				Context.MODE_PRIVATE).edit();
		editor.putLong("notice_time_" + key, latest);
		editor.commit();
	}

	/**
	 * Compares against the stored value, which defaults to 0, so with nothing stored any nonzero
	 * newest reports a change while 0 does not; it never writes, so saveNoticeTime must follow to
	 * record the new time.
	 */
	public static boolean hasNoticeTimeChanged(Context context, long newest,
			String key) {
		boolean changed = false;

		SharedPreferences settings = context.getSharedPreferences(
				"weipan_params", Context.MODE_PRIVATE);
		long time = settings.getLong("notice_time_" + key, 0);
		if (time != newest) {
			changed = true;
		}

		return changed;
	}

	public static String getProjectName(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"weipan_params", Context.MODE_PRIVATE);
		// Falls back to the default WpProjectname when no project was saved.
		String projectName = settings.getString("projectName",
				WpProjectname.getDefault().getName());
		Log.d("projectName", "projectName//////" + projectName);
		return projectName;
	}

	public static void saveProjectName(Context context, String projectName) {
		SharedPreferences settings = context.getSharedPreferences(
				"weipan_params", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("projectName", projectName).commit();
	}

	/**
	 * 保存选中的标签
	 * 
	 * @param context
	 * @param projectName
	 * @param position
	 */
	public static void saveTab(Context context, String projectName, int position) {
		SharedPreferences settings = context.getSharedPreferences(
				"weipan_params", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Tab keys put the project name first, e.g. "abc_tab", unlike the credential keys that end
		// with it.
		editor.putInt(projectName + "_tab", position).commit();
	}

	/**
	 * 加载选中的标签
	 * 
	 * @param context
	 * @param projectName
	 */
	public static int loadTab(Context context, String projectName) {
		SharedPreferences settings = context.getSharedPreferences(
				"weipan_params", Context.MODE_PRIVATE);
		return settings.getInt(projectName + "_tab", 0);
	}

}
